package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChatFriendsItemClickListener implements AdapterView.OnItemClickListener {
	ChatFriendsItemClickListener(ChatFriendsActivity paramChatFriendsActivity) {
		activity = paramChatFriendsActivity;
	}

	private ChatFriendsActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Appends the clicked emoticon at the end of the text, not at the cursor.
		this.activity.messageInput.append(this.activity.emoticonAdapter.getName(paramInt));
	}
}
