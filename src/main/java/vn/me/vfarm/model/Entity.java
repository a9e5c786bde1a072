/*
 * Base type holding a countdown, duration, finished and visible flags, an icon and public draw
 * offsets.
 */
package vn.me.vfarm.model;

import android.graphics.Bitmap;

/**
 * Lớp đối tượng
 */
public class Entity
{
    private int countdown = 0;

    private int duration = 0;

    private boolean finished = false;

    private boolean visibleFlag = true;

    private Bitmap icon = null;

    public int offsetX;
    public int offsetY;
}
