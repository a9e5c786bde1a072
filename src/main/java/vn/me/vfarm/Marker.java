/*
 * Declares an empty final class with no fields or methods.
 */
package vn.me.vfarm;

public final class Marker
{
}
