package vn.me.barn.model;

/**
 * A plain holder pairing an item id with its success flag and label.
 */
public final class ItemRecord {
	public int itemId;
	public boolean success;
	public String label;
}
