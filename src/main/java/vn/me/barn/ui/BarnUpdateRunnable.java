/*
 * Runnable that reloads the barn view's animals and then refreshes their feed bars, in that order.
 */
package vn.me.barn.ui;

final class BarnUpdateRunnable implements Runnable {
	private BarnActivity activity;

	BarnUpdateRunnable(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.barnView.loadAnimals();
		this.activity.barnView.refreshFeedBars();
	}
}
