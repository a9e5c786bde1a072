package vn.me.barn.ui;

/**
 * Posted task that refreshes the user info when it runs.
 */
final class BarnLoadRunnable implements Runnable {
	private BarnActivity activity;

	BarnLoadRunnable(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.refreshUserInfo();
	}
}
