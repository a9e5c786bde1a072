/*
 * Handles the buy confirmation: shows loading and sends the selected item's imageId, and
 * ClothesHandler hides loading on the reply.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.Sprite;
import vn.me.vfarm.net.FarmClient;

final class ClothesBuyListener implements DialogInterface.OnClickListener {
	ClothesBuyListener(ClothesActivity activity) {
		this.activity = activity;
	}

	private ClothesActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.showLoading();
		// buyFashion takes an array, so the single id is wrapped in a one-element array.
		FarmClient.buyFashion(new int[]{((Sprite) this.activity.items.get(this.activity.selectedPosition)).imageId});
	}
}
