/*
 * Plain holder for a notice's type, text and detail.
 */
package vn.me.vfarm.model;

public final class Notice {
    public byte type;

    public String text;

    public String detail;
}
