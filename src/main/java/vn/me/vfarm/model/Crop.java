/*
 * Holds a crop's stage count, cost, quality and locked flag.
 */
package vn.me.vfarm.model;

/**
 * Dữ liệu cây trồng
 */
public final class Crop
{
    public int stages;

    public int cost;

    public byte quality;

    public boolean locked;

    public Crop(int stages, int cost, boolean locked)
    {
        this.stages = stages;
        this.cost = cost;
        this.locked = locked;
    }

    /**
     * This constructor sets stages to a fixed 6 and takes quality as given. The other constructor
     * leaves quality at 0.
     */
    public Crop(int cost, byte quality, boolean locked)
    {
        this.stages = 6;
        this.cost = cost;
        this.quality = quality;
        this.locked = locked;
    }
}
