package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.net.FarmClient;

final class KickFriendClickListener implements DialogInterface.OnClickListener {

	private FriendsActivity activity;

	KickFriendClickListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btn) {
		// The request is sent before the row is removed, from the adapter's copy and from
		// friends alike, so that later taps find the friend of the row shown.
		FarmClient.removeFriend(((FarmData) activity.friends
				.get(activity.selectedIndex)).id);
		activity.friendsAdapter.removeItem(activity.selectedIndex);
		activity.friends.remove(activity.selectedIndex);
	}
}
