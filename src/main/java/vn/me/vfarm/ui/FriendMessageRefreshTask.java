package vn.me.vfarm.ui;

/**
 * Runnable that refreshes the avatar of the activity's player info dialog.
 */
final class FriendMessageRefreshTask implements Runnable {
	FriendMessageRefreshTask(FriendMessageActivity activity) {
		this.activity = activity;
	}

	private FriendMessageActivity activity;

	@Override
	public final void run() {
		this.activity.refreshAvatar();
	}
}
