/*
 * Mutable public fields: code defaults to 0 and body to null.
 */
package vn.me.vfarm.model;

/**
 * Plain holder of a code and body.
 */
public final class PlotMessage {

    public int code;
    public String body;

}
