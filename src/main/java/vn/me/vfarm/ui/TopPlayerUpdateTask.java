package vn.me.vfarm.ui;

final class TopPlayerUpdateTask implements Runnable {
	TopPlayerUpdateTask(TopPlayerActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	private TopPlayerActivity activity;
	private int action;

	@Override
	public final void run() {
		// Action 4 refreshes the list and action 1 hides loading; any other value does nothing.
		if (action == 4) {
			if (this.activity.playerAdapter != null) {
				this.activity.playerAdapter.notifyDataSetChanged();
			}
			return;
		}
		if (action == 1) {
			this.activity.hideLoading();
		}
	}
}
