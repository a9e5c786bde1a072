/*
 * Redraws the hair list through its adapter, and skips the call while the adapter is still null.
 */
package vn.me.vfarm.ui;

final class HairRefreshTask implements Runnable {
	HairRefreshTask(HairActivity activity) {
		this.activity = activity;
	}

	private HairActivity activity;

	@Override
	public final void run() {
		if (this.activity.adapter != null) {
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
