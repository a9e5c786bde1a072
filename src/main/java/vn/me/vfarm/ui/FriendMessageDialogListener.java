package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class FriendMessageDialogListener implements DialogInterface.OnClickListener {
	FriendMessageDialogListener(FriendMessageActivity paramFriendMessageActivity) {
		activity = paramFriendMessageActivity;
	}

	private FriendMessageActivity activity;

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Any button opens dialog 2; the button index is ignored.
		this.activity.showDialog(2);
	}
}
