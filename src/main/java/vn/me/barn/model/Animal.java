/*
 * Animal shop data on top of Creature, holding prices, grow, life and product times, category and
 * flags; its constructor sets the draw offsets to 75 by 47.
 */
package vn.me.barn.model;

import vn.me.vfarm.model.Creature;

public final class Animal extends Creature {
	
	public String title;
	public int sellPrice; 
	public long growTime; 
	public long lifeTime;
	public String product; 
	public long productTime; 
	public boolean bought = false;
	public byte category;
	public int progress;
	public String formattedPrice;
	public boolean locked = false;
	
	public Animal() {
		super();
		offsetY = 47;
		offsetX = 75;
	}
}
