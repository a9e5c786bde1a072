/*
 * Plain holder pairing a text label with a byte level.
 */
package vn.me.vfarm.model;

public final class Badge
{
    public String label;

    public byte level;
}
