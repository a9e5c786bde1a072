package vn.me.barn.model;

/**
 * A plain holder pairing an item id with its selection flag and label.
 */
public final class ItemRecord {
	public int itemId;
	public boolean selected;
	public String label;
}
