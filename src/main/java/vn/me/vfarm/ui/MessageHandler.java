package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	MessageHandler(MessageActivity paramMessageActivity) {
		activity = paramMessageActivity;
	}

	private MessageActivity activity;

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
			case 10 :
				// obj must be a CharSequence; it is stored as a String and not shown here.
				this.activity.dialogMessage = ((CharSequence) paramMessage.obj).toString();
				break;
		}
	}
}
