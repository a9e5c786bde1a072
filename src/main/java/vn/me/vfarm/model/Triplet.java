/*
 * Plain holder for three int values.
 */
package vn.me.vfarm.model;

public final class Triplet
{
    public int first;
    public int second;
    public int third;
}
