package vn.me.vfarm.views;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that periodically updates the custom progress bar.
 */
final class ProgressBarUpdater extends Handler {
	/** Reference to progress bar. */
	private CustomProgressBar bar;
	
	/**
	 * Default constructor.
	 * @param bar reference to the progress bar
	 */
	ProgressBarUpdater(CustomProgressBar bar) {
		super();
		this.bar = bar;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.bar.updateProgress();
		// Each update schedules another on the bar's handler 100 ms later, so updates repeat about
		// ten times a second.
		this.bar.handler.sendEmptyMessageDelayed(1, 100);
	}
}
