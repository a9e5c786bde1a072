/*
 * Dialog button listener that dismisses FertilizerActivity's dialog 1 for whichever button it is
 * attached to.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class FertilizerDismissListener implements DialogInterface.OnClickListener {
	private FertilizerActivity activity;
	
	FertilizerDismissListener(FertilizerActivity aActivity) {
		activity = aActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(1);
	}
}
