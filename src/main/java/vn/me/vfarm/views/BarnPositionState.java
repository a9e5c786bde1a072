package vn.me.vfarm.views;

import android.graphics.Point;

/**
 * Spatial state structure.
 */
final class BarnPositionState {
	/** Reference to the owning barn view. */
	private BarnView view;
	
	/** Coordinates to position at on canvas. */
	Point position;
	/** Animation frame index. */
	int frameIndex;
	/** Whether the drawing is flipped. */
	boolean flipped;
	
	/**
	 * Default constructor.
	 * @param view the view that this state is owned by
	 */
	BarnPositionState(BarnView view) {
		// Only the owner is stored; position starts null, frame index at zero and flipped at
		// false.
		this.view = view;
	}
}
