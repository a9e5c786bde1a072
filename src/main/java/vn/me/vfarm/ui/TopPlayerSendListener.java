/*
 * Sends the trimmed text from messageInput to the selected player's id, then shows dialog 5 at
 * once, without showing loading or waiting for a reply.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.net.FarmClient;

final class TopPlayerSendListener implements DialogInterface.OnClickListener {
	TopPlayerSendListener(TopPlayerActivity activity) {
		this.activity = activity;
	}

	private TopPlayerActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The trimmed text is sent as it is, even when it is empty.
		FarmClient.sendIntAndText(((FarmData) this.activity.players.get(this.activity.selectedPosition)).id,
				this.activity.messageInput.getText().toString().trim());
		this.activity.showDialog(5);
	}
}
