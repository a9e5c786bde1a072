/*
 * Routes taps in a friend action list to FriendsActivity; each handled position runs one action on
 * the friend at activity.selectedIndex, either directly or through a numbered dialog.
 */
package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.util.MoneyFormatter;

final class FriendsActionListener implements AdapterView.OnItemClickListener {

	private FriendsActivity activity;

	FriendsActionListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// Position 2 and positions above 5 do nothing; the chat case reads id and name from
		// activity.friends, so selectedIndex must be a valid index there.
		switch (position) {
		case 0: // GO TO FARM
			activity.finishWithFriend();
			break;
		case 1: // REMOVE ITEM
			activity.removeFriend();
			break;
		case 3: // CHAT
			MoneyFormatter.openChatFriends(activity,
					((FarmData) activity.friends
							.get(activity.selectedIndex)).id,
					((FarmData) activity.friends
							.get(activity.selectedIndex)).name);
			break;
		case 4:
			activity.showDialog(7);
			break;
		case 5:
			activity.showDialog(4);
			break;
		}

	}
}
