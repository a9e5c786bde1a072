/*
 * Lays out counted slots in a rising row from an origin rectangle and keeps one bounds rectangle
 * covering them. bounds stays null until a slot is added or refreshed, and reset returns it to
 * null.
 */
package vn.me.barn.model;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

public final class SlotLayout {
	
	private Rect origin;
	
    private ArrayList slots = new ArrayList(); 
    
    // Region (bounding box) contains all painted slots, used for update
    private Rect bounds = null;

	public SlotLayout(Rect origin) {
		super();
		this.origin = origin;
	}

	/**
	 * Zeroes every amount and widens bounds by each slot; with no slots and null bounds it returns
	 * null.
	 */
	public final Rect refreshBounds() {
		
		Iterator it = slots.iterator();
		while ( it.hasNext() ) {
			Slot slot = (Slot) it.next();
			slot.clearAmount();
		   	if ( bounds == null ) 
				bounds = new Rect(0, 0, 0, 0);
			bounds.union( slot.getBounds() );
		}
		
		if ( bounds == null )
			return null;
		else
			return bounds;
	}

	public final Rect addToSlot( int slot_id, int amount) {
		
		// A zero or negative amount returns null rather than the current bounds.
		if ( amount <= 0 )
			return null;
		
		Iterator it = slots.iterator();
		while ( it.hasNext() ) {
			Slot slot = (Slot) it.next();
			if ( slot.getItemId() == slot_id ) {
				slot.addAmount(amount);
			   	if ( bounds == null ) 
					bounds = new Rect(0, 0, 0, 0);
				bounds.union( slot.getBounds() );
				return bounds;
			}
		}
		
    	Slot slot = new Slot(slot_id, amount);
    	Rect rect = new Rect();
    	if ( slots.size() > 0 ) {
    		Slot last_slot = (Slot) slots.get(slots.size( ) - 1);
    		Rect last_bound = last_slot.getBounds();
    		int w = last_bound.right - last_bound.left;
    		int h = last_bound.bottom - last_bound.top;
    		// A new slot sits right against the last one (w * 0 adds nothing) and 0.6 of its
    		// height higher: after a 40-high slot at top 100, the next spans 76 to 116.
    		rect.left = (int) (last_bound.right + (float)w * 0f);
    		rect.top = (int) (last_bound.top - (float)h * .6f);
    		rect.right = rect.left + w;
    		rect.bottom = rect.top + h;
    	} else {
    		// The first slot shares the origin Rect object rather than a copy.
    		rect = origin;
    	}
    	slot.setBounds(rect);
    	if ( bounds == null ) 
			bounds = new Rect(0, 0, 0, 0);
		bounds.union( rect );
    	slots.add( slot );
    	return bounds;
	}

	public final ArrayList getSlots() {
		return slots;
	}

	public final Rect getBounds() {
		return bounds;
	}

	public final void reset() {
		bounds = null;
		slots.clear( );
	}

	/**
	 * Unlike refreshBounds, this keeps the amounts and empties bounds first, so bounds is rebuilt
	 * only from the current slots.
	 */
	public final void recomputeBounds() {
	   	if ( bounds == null ) 
			bounds = new Rect(0, 0, 0, 0);
		bounds.setEmpty();
		Iterator it = slots.iterator();
		while ( it.hasNext() ) {
			Slot slot = (Slot) it.next();
			bounds.union( slot.getBounds () );
		}
	}
}
