package vn.me.vfarm.views;

import android.graphics.Bitmap;

/**
 * Animation state structure.
 */
final class BarnDrawState {
	/** Reference to the owning barn view. */
	private BarnView view;
	
	/** Bitmap reference of combined drawables. */
	Bitmap bitmap;
	/** Animation frame index. */
	int frameIndex;
	/** Label text. */
	String label;
	/** Count. */
	int count;
	
	/**
	 * Default constructor.
	 * @param view the view that this state is owned by
	 */
	BarnDrawState(BarnView view) {
		// Only the owner is stored; bitmap and label start null, and frame index and count start
		// at zero.
		this.view = view;
	}
}
