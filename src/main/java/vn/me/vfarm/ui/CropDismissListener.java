package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class CropDismissListener implements DialogInterface.OnClickListener {
	CropDismissListener(CropActivity paramCropActivity) {
		activity = paramCropActivity;
	}

	private CropActivity activity;

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Closes dialog 1; the button index is ignored.
		this.activity.dismissDialog(1);
	}
}
