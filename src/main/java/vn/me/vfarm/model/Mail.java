/*
 * Plain holder for a sender, kind, body text and amount.
 */
package vn.me.vfarm.model;

public final class Mail
{
    public String sender;
    public byte kind;
    public String body;
    public int amount;
}
