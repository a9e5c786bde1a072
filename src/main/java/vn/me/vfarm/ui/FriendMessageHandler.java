package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import vn.me.vfarm.model.Quest;

final class FriendMessageHandler extends Handler {
	FriendMessageHandler(FriendMessageActivity paramFriendMessageActivity) {
		activity = paramFriendMessageActivity;
	}

	private FriendMessageActivity activity;

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
			case 98 :
				// Only arg1 5 is handled: obj must be a Quest, shown in dialog 3.
				if (paramMessage.arg1 == 5) {
					this.activity.playerInfo = ((Quest) paramMessage.obj);
					this.activity.showDialog(3);
					this.activity.hideLoading();
				}
				break;
		}
	}
}
