/*
 * Dispatches taps on the friends menu by position. 0 shows dialog 5, 1 requests an invite SMS, 3
 * opens chat with the friend at selectedIndex, and 4 and 5 show dialogs 7 and 4. Position 2 and
 * any others do nothing, and no position sends an add-friend request.
 */
package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.util.MoneyFormatter;

final class FriendsMenuClickListener implements AdapterView.OnItemClickListener {
	private FriendsActivity activity;
	
	FriendsMenuClickListener(FriendsActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public final void onItemClick(AdapterView adaperView, View v, int position, long id) {
		switch (position) {
		case 0:
			activity.showDialog(5);
			break;
		case 1:
			FarmClient.requestInviteSms();
			break;
		case 3:
			MoneyFormatter.openChatFriends(activity, ((FarmData) activity.friends.get(activity.selectedIndex)).id, ((FarmData) activity.friends.get(activity.selectedIndex)).name);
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
