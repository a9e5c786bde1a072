/*
 * Redraws the crop list through its adapter, and skips the call while the adapter is still null.
 */
package vn.me.vfarm.ui;

final class CropRefreshTask implements Runnable {
	CropRefreshTask(CropActivity activity) {
		this.activity = activity;
	}

	private CropActivity activity;

	@Override
	public final void run() {
		if (this.activity.adapter != null) {
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
