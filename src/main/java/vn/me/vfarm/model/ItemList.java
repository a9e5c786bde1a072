/*
 * Pairs a kind byte with an untyped ArrayList of items; both stay unset until assigned.
 */
package vn.me.vfarm.model;

import java.util.ArrayList;

public final class ItemList {
	public byte kind;
	public ArrayList items;
}
