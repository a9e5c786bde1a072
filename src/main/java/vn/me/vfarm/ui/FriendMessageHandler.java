/*
 * Code 98 with arg1 5 stores the Quest in playerInfo, shows dialog 3 and hides loading; every
 * other message is ignored.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import vn.me.vfarm.model.Quest;

final class FriendMessageHandler extends Handler {
	FriendMessageHandler(FriendMessageActivity activity) {
		this.activity = activity;
	}

	private FriendMessageActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 98 :
				if (msg.arg1 == 5) {
					this.activity.playerInfo = ((Quest) msg.obj);
					this.activity.showDialog(3);
					this.activity.hideLoading();
				}
				break;
		}
	}
}
