package vn.me.vfarm.ui;

/**
 * Runnable that carries an action code. Any code other than 4 or 1 does nothing.
 */
final class FriendsUpdateTask implements Runnable {
	private int action;
	private FriendsActivity activity;
	
	FriendsUpdateTask(FriendsActivity aActivity, int anAction) {
		activity = aActivity;
		action = anAction;
	}

	public final void run() {
		// action 4 refreshes the adapter, action 1 refreshes the info dialog's avatar
		if (action == 4) {
			if (activity.friendsAdapter != null) {
				activity.friendsAdapter.notifyDataSetChanged();
			}
		}
		else if (action == 1) {
			activity.refreshAvatar();
		}
	}
}
