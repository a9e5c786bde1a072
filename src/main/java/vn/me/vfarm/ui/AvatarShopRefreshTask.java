/*
 * Redraws the shop list through its adapter when run, and does nothing while the adapter is still
 * null.
 */
package vn.me.vfarm.ui;

final class AvatarShopRefreshTask implements Runnable {
	AvatarShopRefreshTask(AvatarShopActivity activity) {
		this.activity = activity;
	}

	private AvatarShopActivity activity;

	@Override
	public final void run() {
		if (this.activity.adapter != null) {
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
