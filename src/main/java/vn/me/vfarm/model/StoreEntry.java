/*
 * Plain holder for a store entry's name, count and price.
 */
package vn.me.vfarm.model;

public final class StoreEntry
{
    public String name;
    public int count;
    public int price;
}
