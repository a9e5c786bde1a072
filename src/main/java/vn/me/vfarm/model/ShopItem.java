/*
 * Plain holder for a shop item's name, price and kind.
 */
package vn.me.vfarm.model;

public final class ShopItem
{
    public String name;
    public int price;
    public short kind;
}
