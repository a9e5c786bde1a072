/*
 * Routes taps on positions 0 to 2 of a friend menu to FriendsActivity: chat, visit the friend's
 * farm, or remove the friend.
 */
package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.util.MoneyFormatter;

final class FriendsMenuItemListener implements AdapterView.OnItemClickListener {

	private FriendsActivity activity;

	FriendsMenuItemListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// Any other position is ignored; chat reads the friend at activity.selectedIndex, which
		// must index activity.friends.
		switch (position) {
		case 0: // CHAT
			MoneyFormatter.openChatFriends(activity,
					((FarmData) activity.friends
							.get(activity.selectedIndex)).id,
					((FarmData) activity.friends
							.get(activity.selectedIndex)).name);
			break;
		case 1: // GO TO FARM
			activity.finishWithFriend();
			break;
		case 2: // REMOVE ITEM
			activity.removeFriend();
			break;
		}

	}
}
