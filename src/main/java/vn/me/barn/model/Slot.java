/*
 * One counted slot: an item id, an amount that addAmount grows and clearAmount zeroes, and its
 * drawing rectangle. setBounds keeps the passed Rect itself, so later edits to that Rect move the
 * slot.
 */
package vn.me.barn.model;

import android.graphics.Rect;

public final class Slot {
	private Rect bounds; 
    private int amount; 
    private int itemId; 
	
    public Slot(int id, int amount) 
    { 
    	this.itemId = id; 
    	this.amount = amount;
    	bounds = new Rect(0, 0, 0, 0);
    } 

    public final int getItemId() 
    { 
    	return this.itemId; 
    } 

    public final void addAmount(int amount) {
    	this.amount += amount;
    }
    
    public final void setBounds(Rect bounds) {
    	this.bounds = bounds;
    }

	public final int getAmount() { return amount; }

	public final Rect getBounds() { return bounds; }

	public final void clearAmount() { amount = 0; } 
}
