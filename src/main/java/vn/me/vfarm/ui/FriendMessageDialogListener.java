/*
 * A dialog button handler that opens dialog 2 of the friend message screen, whatever button index
 * is passed.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class FriendMessageDialogListener implements DialogInterface.OnClickListener {
	FriendMessageDialogListener(FriendMessageActivity activity) {
		this.activity = activity;
	}

	private FriendMessageActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.showDialog(2);
	}
}
