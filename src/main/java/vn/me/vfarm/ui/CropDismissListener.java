/*
 * Closes dialog 1; Activity.dismissDialog throws IllegalArgumentException if that dialog was never
 * shown with showDialog.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class CropDismissListener implements DialogInterface.OnClickListener {
	CropDismissListener(CropActivity activity) {
		this.activity = activity;
	}

	private CropActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.dismissDialog(1);
	}
}
