/*
 * Per-slot record of index, hit area, rank, enabled flag and position, read and written through
 * accessors. A new slot starts disabled at rank 0, with no area and position 0,0, until setArea
 * and setPosition are called. The index is fixed at construction.
 */
package vn.me.vfarm.model;

public final class Slot
{
    private int index;

    private PolygonArea area;

    private int rank;

    private boolean enabled;

    private int x;

    private int y;

    public Slot(int index)
    {
        this.index = index;
        this.rank = 0;
        this.enabled = false;
    }

    public int getIndex()
    {
        return index;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public void setPosition(int px, int py)
    {
        y = py;
        x = px;
    }

    public void setArea(PolygonArea area)
    {
        this.area = area;
    }

    public PolygonArea getArea()
    {
        return area;
    }

    public int getY()
    {
        return y;
    }

    public int getX()
    {
        return x;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public int getRank()
    {
        return rank;
    }
}
