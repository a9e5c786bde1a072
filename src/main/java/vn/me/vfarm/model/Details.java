/*
 * Declares a final class with no fields or methods, so it carries no data.
 */
package vn.me.vfarm.model;

public final class Details {
}
