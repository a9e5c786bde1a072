/*
 * Runnable that redraws FertilizerActivity's adapter and does nothing while none exists yet.
 */
package vn.me.vfarm.ui;

final class FertilizerRefresher implements Runnable {
	private FertilizerActivity activity;
	
	FertilizerRefresher(FertilizerActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public final void run() {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
