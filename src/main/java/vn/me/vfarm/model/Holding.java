/*
 * Pairs a Creature with the count held in the holdings list.
 */
package vn.me.vfarm.model;

public final class Holding {
    public Creature item;

    public int count;

    public Holding(Creature item, int count) {
        this.item = item;
        this.count = count;
    }

}
