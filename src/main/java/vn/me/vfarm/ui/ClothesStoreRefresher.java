/*
 * Runnable that redraws ClothesStoreActivity's adapter and does nothing while none exists yet.
 */
package vn.me.vfarm.ui;

final class ClothesStoreRefresher implements Runnable {
	private ClothesStoreActivity activity;
	
	ClothesStoreRefresher(ClothesStoreActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public final void run() {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
