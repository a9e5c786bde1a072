/*
 * Runnable that redraws InventoryActivity's adapter and does nothing while none exists yet.
 */
package vn.me.vfarm.ui;

final class InventoryRefresher implements Runnable {
	private InventoryActivity activity;
	
	InventoryRefresher(InventoryActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public final void run() {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
