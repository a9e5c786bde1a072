/*
 * Confirms a sale by sending the selected animal to the server, showing loading and clearing the
 * control view, then forgetting the selection and playing the money sound.
 */
package vn.me.barn.ui;

import android.content.DialogInterface;

import vn.me.vfarm.R;
import vn.me.vfarm.net.RequestSender;
import vn.me.vfarm.util.SoundPlayer;

final class BarnSellListener implements DialogInterface.OnClickListener {
	private BarnActivity activity;

	BarnSellListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RequestSender.sellAnimal(this.activity.selectedAnimal);
		this.activity.showLoading();
		this.activity.controlBarnView.clearChecked();
		// The selection is reset only after the request has already read the id.
		this.activity.selectedAnimal = -1;
		SoundPlayer.getInstance(this.activity).play(R.raw.money);
	}
}
