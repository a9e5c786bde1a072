package vn.me.vfarm.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class ChatFriendsEditorListener implements TextView.OnEditorActionListener {
	ChatFriendsEditorListener(ChatFriendsActivity activity) {
		this.activity = activity;
	}

	private ChatFriendsActivity activity;

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// 0 is an unspecified action such as a hardware Enter, 6 is DONE and 4 is SEND.
		if ((actionId == 0) || (actionId == 6) || (actionId == 4)) {
			this.activity.onSendClicked(this.activity.sendButton);
			// Returning true consumes the action so no default handling runs.
			return true;
		}
		return false;
	}
}
