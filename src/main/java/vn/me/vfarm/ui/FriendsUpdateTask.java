package vn.me.vfarm.ui;

/**
 * Runnable that carries the loaded image's cache type. Any type other than 4 or 1 does nothing.
 */
final class FriendsUpdateTask implements Runnable {
	private int cacheType;
	private FriendsActivity activity;
	
	FriendsUpdateTask(FriendsActivity aActivity, int aCacheType) {
		activity = aActivity;
		cacheType = aCacheType;
	}

	public final void run() {
		// cache type 4 refreshes the adapter, cache type 1 refreshes the info dialog's avatar
		if (cacheType == 4) {
			if (activity.friendsAdapter != null) {
				activity.friendsAdapter.notifyDataSetChanged();
			}
		}
		else if (cacheType == 1) {
			activity.refreshAvatar();
		}
	}
}
