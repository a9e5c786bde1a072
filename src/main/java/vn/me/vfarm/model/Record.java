/*
 * Plain holder for a label, note, amount and code.
 */
package vn.me.vfarm.model;

public final class Record
{
    public String label;

    public String note;

    public int amount;

    public int code;
}
