/*
 * Turns gestures from a GestureDetector into list actions. A touch-down stops any scroll and a
 * fling hands its horizontal velocity to the list. A drag adds its horizontal distance to
 * scrollPosition under the list's lock, then asks for a new layout. A confirmed tap finds the
 * child under the finger and reports it to the click and select listeners.
 */
package vn.me.vfarm.views;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listener to handle gestures on item selection list.
 */
final class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

	private HorizontialListView listView;
	
	HorizontalListGestureListener(HorizontialListView listView) {
		super();
		this.listView = listView;
	}
	
    @Override
    public boolean onDown(MotionEvent e) { 
        return this.listView.stopScroll(); 
    } 
 
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.fling(velocityX); 
    } 
 
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	synchronized(listView) {
			// The distance is the movement since the previous scroll event and is positive when
			// dragging left, so scrollPosition grows.
			listView.scrollPosition += (int) distanceX;
		}
    	this.listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Rect rect = new Rect();
        for(int i = 0; i < this.listView.getChildCount(); i++) {
            View child = this.listView.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            rect.set(left, top, right, bottom);
            if (rect.contains((int)e.getX(),(int)e.getY())) {
            	if(this.listView.onItemClickListener != null) {
            		// Child i stands for adapter position leftIndex + 1 + i; for example,
            		// leftIndex -1 and i 0 give position 0.
            		this.listView.onItemClickListener.onItemClick(this.listView, child, this.listView.leftIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftIndex + 1 + i));
            	}
            	if(this.listView.onItemSelectedListener != null) {
            		this.listView.onItemSelectedListener.onItemSelected(this.listView, child, this.listView.leftIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftIndex + 1 + i));
            	}
            	// Only the first child that holds the point is reported.
            	break;
            }
        }
        // The tap is consumed even when it hits no child.
        return true;
    }
}
