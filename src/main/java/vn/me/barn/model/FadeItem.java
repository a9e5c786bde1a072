/*
 * Stores one fade's alpha and area; getClippedRect copies the area with its width scaled by
 * alpha/100, so alpha 50 over a width of 80 gives 40.
 */
package vn.me.barn.model;

import android.graphics.Rect;

public final class FadeItem {
    int alpha = 0;
    Rect area = new Rect(0, 0, 0, 0);

    public final int getAlpha() {
        return alpha;
    }

    public final Rect getClippedRect() {
        Rect dst = new Rect();

        dst.left = area.left;
        dst.top = area.top;
        dst.bottom = area.bottom;
        dst.right = (int) (area.left + (area.right - area.left) * ((float) alpha / 100f));
        return dst;
    }
}
