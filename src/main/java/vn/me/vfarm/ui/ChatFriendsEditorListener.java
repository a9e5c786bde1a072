/*
 * Lets the keyboard's send, done or Enter action send the chat message as if the send button were
 * pressed.
 */
package vn.me.vfarm.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ChatFriendsEditorListener implements TextView.OnEditorActionListener {
	ChatFriendsEditorListener(ChatFriendsActivity activity) {
		this.activity = activity;
	}

	private ChatFriendsActivity activity;

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Enter on a hardware keyboard arrives as IME_NULL; returning true consumes the action,
		// while any other action falls through to default handling.
		if ((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEND)) {
			this.activity.onSendClicked(this.activity.sendButton);
			return true;
		}
		return false;
	}
}
