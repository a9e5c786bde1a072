package vn.me.vfarm.views;

import android.graphics.Rect;

/**
 * Moving state structure.
 */
final class BarnBoundsState {
	/** Reference to the owning barn view. */
	private BarnView view;
	
	/** Current frame x location. */
	int frameX;
	/** Current frame y location. */
	int frameY;
	/** Bounds rectangle within canvas. */
	Rect bounds;
	/** Width. */
	int width;
	/** Height. */
	int height;
	/** Left. */
	int left;
	/** Top. */
	int top;
	/** Horizontal movement. */
	int dX;
	/** Walk frame, 0 or 1, added to the sprite index. */
	int speed;
	/** Last animation update time. */
	long lastUpdate;
	
	/**
	 * Default constructor.
	 * @param view the barn view that this state is owned by
	 */
	BarnBoundsState(BarnView view) {
		// Only the owner is stored; bounds starts null, and every number, including lastUpdate,
		// starts at zero.
		this.view = view;
	}
}
