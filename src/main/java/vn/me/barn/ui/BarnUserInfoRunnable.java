/*
 * Wraps one BarnActivity so its refreshUserInfo call can be queued; the reference is held until
 * run executes.
 */
package vn.me.barn.ui;

/**
 * Posted task that refreshes the user info when it runs.
 */
final class BarnUserInfoRunnable implements Runnable {
	private BarnActivity activity;

	BarnUserInfoRunnable(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.refreshUserInfo();
	}
}
