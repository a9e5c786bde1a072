package vn.me.vfarm.ui;

/**
 * Runnable that refreshes the activity's message list.
 */
final class FriendMessageRefreshTask implements Runnable {
	FriendMessageRefreshTask(FriendMessageActivity paramFriendMessageActivity) {
		activity = paramFriendMessageActivity;
	}

	private FriendMessageActivity activity;

	@Override
	public final void run() {
		this.activity.refreshMessages();
	}
}
