/*
 * Dialog button listener that calls SpeakerActivity.onConfirm for any button it is attached to.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class SpeakerDialogListener implements DialogInterface.OnClickListener {
	
	private SpeakerActivity activity;
	
	SpeakerDialogListener(SpeakerActivity aActivity) {
		activity = aActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.onConfirm();
	}

}
