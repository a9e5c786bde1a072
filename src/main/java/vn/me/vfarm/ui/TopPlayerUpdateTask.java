package vn.me.vfarm.ui;

final class TopPlayerUpdateTask implements Runnable {
	TopPlayerUpdateTask(TopPlayerActivity activity, int cacheType) {
		this.activity = activity;
		this.cacheType = cacheType;
	}

	private TopPlayerActivity activity;
	private int cacheType;

	@Override
	public final void run() {
		// Cache type 4 refreshes the list and cache type 1 hides loading; any other value does nothing.
		if (cacheType == 4) {
			if (this.activity.playerAdapter != null) {
				this.activity.playerAdapter.notifyDataSetChanged();
			}
			return;
		}
		if (cacheType == 1) {
			this.activity.hideLoading();
		}
	}
}
