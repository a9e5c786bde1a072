package vn.me.vfarm.model;

/**
 * Plain holder of a code and body.
 */
public final class Message2 {

    public int code;
    public String body;

}
