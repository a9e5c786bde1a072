package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	MessageHandler(MessageActivity activity) {
		this.activity = activity;
	}

	private MessageActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 10 :
				// obj must be a CharSequence; it is stored as a String, which dialog 1 then shows.
				this.activity.dialogMessage = ((CharSequence) msg.obj).toString();
				this.activity.showDialog(1);
				break;
		}
	}
}
