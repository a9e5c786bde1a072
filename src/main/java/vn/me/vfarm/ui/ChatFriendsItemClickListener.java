/*
 * Inserts the tapped emoticon's name into the chat input; append always adds it at the end of the
 * text, not at the cursor.
 */
package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChatFriendsItemClickListener implements AdapterView.OnItemClickListener {
	ChatFriendsItemClickListener(ChatFriendsActivity activity) {
		this.activity = activity;
	}

	private ChatFriendsActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.messageInput.append(this.activity.emoticonAdapter.getName(position));
	}
}
