/*
 * Holds two custom attribute ids in a fixed order for attribute lookups.
 */
package vn.me.vfarm;

public final class AttrIds
{
    /** custom attributes value */
    public static final int[] ids = { R.attr.versionInfo, R.attr.categoryId };
}
