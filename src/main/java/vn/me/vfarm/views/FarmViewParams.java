package vn.me.vfarm.views;

/**
 * Container for FarmView parameters.
 */
final class FarmViewParams {
	/** Owner of parameters. */
	private FarmView view;
	
	/** Number of columns. */
	int cols;
	/** Number of rows. */
	int rows;
	/** Size of each cell. */
	int cellSize;
	/** Spacing between rows and columns. */
	int colRowSpacing;
	/** Spacing between items and border. */
	int paddingSize;
	/** The x-offset when drawing on canvas. */
	int startX;
	/** The y-offset when drawing on canvas. */
	int startY;
	/** Whether to use animated view. */
	boolean animated;

	/**
	 * Default constructor.
	 * @param view reference of view that owns this parameters
	 */
	FarmViewParams(FarmView view) {
		// Only the owner is stored; every layout field starts at zero and animated at false, and
		// nothing here computes them.
		this.view = view;
	}
}
