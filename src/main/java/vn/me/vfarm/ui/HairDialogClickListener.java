/*
 * On confirm, shows the loading view and passes the selected item's imageId to
 * FarmClient.buyFashion as a one-element array. selectedPosition must be a valid index into
 * activity.items.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.Sprite;
import vn.me.vfarm.net.FarmClient;

final class HairDialogClickListener implements DialogInterface.OnClickListener {
	private HairActivity activity;
	
	HairDialogClickListener(HairActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showLoading();

        FarmClient.buyFashion(new int[] { ((Sprite) activity.items
                .get(activity.selectedPosition)).imageId });			
	}
}
