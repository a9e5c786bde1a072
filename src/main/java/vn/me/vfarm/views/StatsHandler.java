package vn.me.vfarm.views;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

/**
 * Handler that updates the progress and percentage labels of a loading dialog.
 */
final class StatsHandler extends Handler {
	/** Reference to progress bar dialog. */
	private LoadingDialog dialog;
	
	/**
	 * Default constructor.
	 * @param dialog reference to the progress bar dialog
	 */
	StatsHandler(LoadingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// The message content is ignored; each message re-reads the bar's current progress and
		// max.
		int progress = this.dialog.progressBar.getProgress();
		int max = this.dialog.progressBar.getMax();

		String formatted = this.dialog.progressFormat;
		this.dialog.numberView.setText(String.format(formatted, progress, max));

		// The cast avoids integer division, which would give 0 for any progress below max; for
		// example, 30 of 120 gives 0.25.
		double percent = (double) progress / max;
		SpannableString ss = new SpannableString(this.dialog.percentFormat.format(percent));
		// Bold covers the whole formatted percentage.
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.dialog.percentView.setText(ss);
	}
}
