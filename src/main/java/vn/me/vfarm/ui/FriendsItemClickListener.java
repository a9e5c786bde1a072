/*
 * Dispatches taps on a friend action list by position. 0 requests an invite SMS, 2 opens chat, 3
 * and 5 show dialogs 7 and 4, and 4 shows loading and sends an add-friend request. Position 1 and
 * any others do nothing, and the friend is always the one at activity.selectedIndex, not the
 * tapped position.
 */
package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.util.MoneyFormatter;

final class FriendsItemClickListener implements AdapterView.OnItemClickListener {
	private FriendsActivity activity;
	
	FriendsItemClickListener(FriendsActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View v, int position, long id) {
		switch (position) {
		case 0:
			FarmClient.requestInviteSms();
			break;
		case 2:
			MoneyFormatter.openChatFriends(activity, ((FarmData) activity.friends.get(activity.selectedIndex)).id, ((FarmData) activity.friends.get(activity.selectedIndex)).name);
			break;
		case 3:
			activity.showDialog(7);
			break;
		case 4:
			activity.showLoading();
			FarmClient.addFriendById(((FarmData) activity.friends.get(activity.selectedIndex)).id);
			break;
		case 5:
			activity.showDialog(4);
			break;
		}
	}
	
}
