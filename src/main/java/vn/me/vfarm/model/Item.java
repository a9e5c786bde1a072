/*
 * Creature subtype that adds its own count and name fields.
 */
package vn.me.vfarm.model;

public final class Item extends Creature
{
    public int count = 0;

    public String name = "";
}
