package vn.me.barn.model;

import android.graphics.Rect;

public final class Drop {
    int fadeSteps;
    int count;
    String text;
    Rect area;
    int lifetime;
    float elapsed;
    float speed;

    public final int getType() {
        return count;
    }

    public final Rect getBounds() {
        return area;
    }

    public final String getText() {
        return text;
    }
}
