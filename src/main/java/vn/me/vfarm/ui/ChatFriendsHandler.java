/*
 * Adds incoming chat records for the open friend to the chat list; records whose id is any other
 * friend's are ignored.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import vn.me.vfarm.cache.ItemListCache;
import vn.me.vfarm.model.TimeRecord;

final class ChatFriendsHandler extends Handler {
	ChatFriendsHandler(ChatFriendsActivity activity) {
		this.activity = activity;
	}

	private ChatFriendsActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 5 :
				TimeRecord record = (TimeRecord) msg.obj;
				if (record.id == this.activity.friendId) {
					record.markDone();
					// Before the adapter exists, the whole list is built from ItemListCache by
					// friendName; after that, only the one record is appended and the list
					// redrawn.
					if (this.activity.chatAdapter == null) {
						this.activity.showMessages(ItemListCache
								.getItems(this.activity.friendName));
					} else {
						this.activity.chatAdapter.addMessage(record);
						this.activity.chatAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}
}
