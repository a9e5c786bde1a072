/*
 * Dialog button handler that sells the barn's animal. It shows the loading indicator first, then
 * sends selectedAnimal as it stands when the button is pressed.
 */
package vn.me.barn.ui;

import android.content.DialogInterface;

import vn.me.vfarm.net.RequestSender;

final class BarnSellWithProductsListener implements DialogInterface.OnClickListener {
	private BarnActivity activity;

	BarnSellWithProductsListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Unlike the sell listener, this keeps selectedAnimal and the current mode after sending.
		this.activity.showLoading();
		RequestSender.sellAnimal(this.activity.selectedAnimal);
	}
}
