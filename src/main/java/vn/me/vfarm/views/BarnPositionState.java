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
	/** Milliseconds left to show; drawn while above 0. */
	int timeLeft;
	/** Cleared once the marker is spent, which removes it. */
	boolean alive;
	
	/**
	 * Default constructor.
	 * @param view the view that this state is owned by
	 */
	BarnPositionState(BarnView view) {
		// Only the owner is stored; position starts null, timeLeft at zero and alive at
		// false.
		this.view = view;
	}
}
