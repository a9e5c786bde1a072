/*
 * Holds a chance value with a minimum and a maximum.
 */
package vn.me.vfarm.model;

public final class RewardInfo
{
    public int chance;

    public int minValue;

    public int maxValue;
}
