/*
 * Draws a ProgressBar that either paints itself or, once setFrames has run, cycles through
 * drawable frames. setFrames starts the animation through a Handler, and each message-1 tick calls
 * updateProgress, which advances frameIndex and invalidates so onDraw paints the new frame.
 * stopLoadingAnimation removes pending ticks, but frames stay set, so onDraw keeps showing the
 * last frame instead of the stock bar. setProgressValue hands the value to the UI thread in a
 * ProgressUpdater, reusing one kept in refreshRunnable when present. The other setters pass
 * straight through to ProgressBar.
 */
package vn.me.vfarm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Progress bar of the loading dialog. Once frames are set it draws them in turn, one every 100
 * ms, until stopLoadingAnimation(); progress, max and drawables are kept by ProgressBar.
 */
public class CustomProgressBar extends ProgressBar {
	/** Drawable ids of the animation frames. */
	private int[] frames;
	/** Index of the frame drawn now. */
	private int frameIndex;
	/** Steps the animation; message 1 is reposted every 100 ms. */
	Handler handler = new ProgressBarUpdater(this);
	/** Runnable handed back by ProgressUpdater for reuse. */
	ProgressUpdater refreshRunnable;

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the frames, starting from the first, and starts the animation.
	 */
	public final void setFrames(int[] drawableIds) {
		this.frames = drawableIds;
		this.frameIndex = 0;
		// A tick is queued only if none is pending, so calling setFrames again swaps frames
		// without doubling the 100 ms rate.
		if (!this.handler.hasMessages(1)) {
			this.handler.sendEmptyMessage(1);
		}
	}

	public final void stopLoadingAnimation() {
		this.handler.removeMessages(1);
	}

	// Moves to the next frame, wrapping after the last, and redraws.
	final void updateProgress() {
		if (this.frames != null) {
			// Wraps modulo the frame count: with 3 frames, index 2 steps to 0; an empty array
			// would divide by zero here.
			this.frameIndex = (this.frameIndex + 1) % this.frames.length;
			invalidate();
		}
	}

	/**
	 * The value is pushed on the UI thread through a ProgressUpdater, reused when one was handed
	 * back.
	 */
	public final void setProgressValue(int value) {
		ProgressUpdater updater = this.refreshRunnable;
		if (updater != null) {
			// Cleared before reuse, so the same runnable is never posted twice at once.
			this.refreshRunnable = null;
			updater.reset(value);
		} else {
			updater = new ProgressUpdater(this, value);
		}
		post(updater);
	}

	/**
	 * The id is ignored; only the progress value is applied.
	 */
	final void doRefreshProgress(int id, int progress) {
		setProgress(progress);
	}

	public final void setSecondaryProgressValue(int value) {
		setSecondaryProgress(value);
	}

	public final void setMaxValue(int value) {
		setMax(value);
	}

	public final void incrementProgressValue(int value) {
		incrementProgressBy(value);
	}

	public final void incrementSecondaryProgressValue(int value) {
		incrementSecondaryProgressBy(value);
	}

	public final void applyProgressDrawable(Drawable d) {
		setProgressDrawable(d);
	}

	public final void applyIndeterminateDrawable(Drawable d) {
		setIndeterminateDrawable(d);
	}

	public final void applyIndeterminate(boolean indeterminate) {
		setIndeterminate(indeterminate);
	}

	/**
	 * With frames set, the current frame fills the view inside its padding; without, ProgressBar
	 * draws itself.
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (this.frames == null) {
			super.onDraw(canvas);
			return;
		}
		// frameIndex is reset to 0 on every setFrames and kept under frames.length by
		// updateProgress, so this lookup stays in range.
		Drawable frame = getResources().getDrawable(this.frames[this.frameIndex]);
		frame.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		frame.draw(canvas);
	}

	/**
	 * View state rebuilt from a parcel by SavedStateCreator.
	 */
	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		/**
		 * The superclass reads its own fields from the parcel; this class adds none.
		 */
		SavedState(Parcel in) {
			super(in);
		}
	}
}
