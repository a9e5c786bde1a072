package vn.me.vfarm.views;

import android.database.DataSetObserver;

/**
 * Called when the content of the list has changed. The changes may have occurred
 * because the whole dataset changed, or because a single item moved, was inserted,
 * or removed. 
 */
final class HorizontalListDataObserver extends DataSetObserver {
	/** Reference to the observed list view. */
	private HorizontialListView listView;
	
	/**
	 * Default constructor.
	 * @param listView reference to the observed list view
	 */
	HorizontalListDataObserver(HorizontialListView listView) {
		super();
		this.listView = listView;
	}
	
	@Override
	public void onChanged() {
		// Reload holds the list's lock, the same one the gesture listener takes to change the
		// scroll position.
		synchronized(this.listView) {
        	this.listView.reload();
		}
    	// Invalidate and layout are requested after the lock is released.
    	this.listView.invalidate();
    	this.listView.requestLayout();
	}
	
	@Override
	public void onInvalidated() {
		// Unlike onChanged, reload runs without taking the list's lock first.
		this.listView.reload();
    	this.listView.invalidate();
    	this.listView.requestLayout();
	}
}
