/*
 * Holds one floating text: its text, type and bounding Rect with getters, plus package-visible
 * lifetime, elapsed, speed and fadeSteps values.
 */
package vn.me.barn.model;

import android.graphics.Rect;

public final class FloatText {
    int fadeSteps;
    int type;
    String text;
    Rect area;
    int lifetime;
    float elapsed;
    float speed;

    public final int getType() {
        return type;
    }

    public final Rect getBounds() {
        return area;
    }

    public final String getText() {
        return text;
    }
}
