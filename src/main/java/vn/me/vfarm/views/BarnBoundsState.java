package vn.me.vfarm.views;

import android.graphics.Rect;

/**
 * Moving state structure.
 */
final class BarnBoundsState {
	/** Reference to the owning barn view. */
	private BarnView view;
	
	/** Id of the BarnItem this sprite shows. */
	int creatureId;
	/** Place in the order the sprites were added, from 1. */
	int order;
	/** Bounds rectangle within canvas. */
	Rect bounds;
	/** 0 standing, 1 walking. */
	int walkState;
	/** Facing: 0 left, 1 right. */
	int facingX;
	/** Facing: 3 down, else up; a walk sets 2 or 3. */
	int facingY;
	/** Image id of the BarnItem, passed on when the animal is tapped. */
	int imageId;
	/** Horizontal movement. */
	int dX;
	/** Walk frame, 0 or 1, added to the sprite index. */
	int walkFrame;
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
