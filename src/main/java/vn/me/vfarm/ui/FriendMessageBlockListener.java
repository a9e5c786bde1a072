/*
 * Calls blockPlayer with the selected mail's amount, then removes that mail from the list without
 * showing loading or waiting for a reply.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.Mail;
import vn.me.vfarm.net.FarmClient;

final class FriendMessageBlockListener implements DialogInterface.OnClickListener {
	FriendMessageBlockListener(FriendMessageActivity activity) {
		this.activity = activity;
	}

	private FriendMessageActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FarmClient.blockPlayer(((Mail) this.activity.messages.get(this.activity.selectedIndex)).amount);
		FriendMessageActivity.removeSelectedMessage(this.activity);
	}
}
