/*
 * Plain holder for an account's active flag, name, email and token.
 */
package vn.me.vfarm.model;

public final class Account
{
    public boolean active;
    public String name;
    public String email;
    public String token;
}
