/*
 * Calls requestPlayerRecord with the selected mail's amount, shows loading until
 * FriendMessageHandler shows dialog 3, and removes the mail from the list.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.Mail;
import vn.me.vfarm.net.FarmClient;

final class FriendMessageClearListener implements DialogInterface.OnClickListener {
	FriendMessageClearListener(FriendMessageActivity activity) {
		this.activity = activity;
	}

	private FriendMessageActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The mail is read by selectedIndex before removeSelectedMessage is called.
		FarmClient.requestPlayerRecord(((Mail) this.activity.messages.get(this.activity.selectedIndex)).amount);
		this.activity.showLoading();
		FriendMessageActivity.removeSelectedMessage(this.activity);
	}
}
