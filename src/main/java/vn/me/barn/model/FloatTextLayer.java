/*
 * Keeps floating text labels that rise 3 pixels and age 3 units per update, then fade over three
 * steps. updateBounds moves them and returns one dirty rectangle, and pruneTexts drops finished
 * labels and zeroes that rectangle.
 */
package vn.me.barn.model;

import android.graphics.Rect;

import java.util.ArrayList;

public final class FloatTextLayer {
    private ArrayList texts = null;
    private int textWidth = 0;
    private int textHeight = 0;
    /**
     * The constructor overwrites 30 with 20, which is the lifetime every added text gets.
     */
    private int lifetime = 30;

    public FloatTextLayer() {
        super();
        texts = new ArrayList();
        textWidth = 25;
        textHeight = 25;
        lifetime = 20;
        bounds = new Rect(0, 0, 0, 0);
    }

    public final ArrayList getTexts() {
        return texts;
    }

    public final void addText(String text, int type, int x, int y) {
        FloatText text_info = new FloatText();
        text_info.fadeSteps = 3;
        text_info.type = type;
        text_info.text = text;
        text_info.area = new Rect();
        text_info.area.top = y;
        text_info.area.left = x;
        // Each label's area is a fixed 25 by 25 box from its x, y corner, whatever the text
        // length.
        text_info.area.right = text_info.area.left + textWidth;
        text_info.area.bottom = text_info.area.top + textHeight;
        text_info.lifetime = lifetime;
        text_info.elapsed = 0f;
        text_info.speed = 2f;
        texts.add(text_info);
    }

    private Rect bounds = null;

    public final Rect updateBounds() {
        int i = 0;
        bounds.left = 0;
        bounds.right = 0;
        bounds.top = 0;
        bounds.bottom = 0;
        for (; i < texts.size(); i++) {
            FloatText text_info = (FloatText) texts.get(i);
            // Re-calc bounding rect of every active text
            bounds.union(text_info.area);
            // Move the text up

            text_info.area.top -= 3;
            text_info.area.bottom -= 3;

            text_info.elapsed += 3f;

            // Unioning both the old and the moved area makes the returned rectangle cover the
            // text's previous and new spot.
            bounds.union(text_info.area);
            // Once the text has lived long enough, start fading it out
            if (text_info.elapsed >= lifetime)
                text_info.fadeSteps--;
        }
        return bounds;
    }

    public final void pruneTexts() {
        for (int i = 0; i < texts.size(); i++) {
            FloatText text_info = (FloatText) texts.get(i);
            // With lifetime 20, elapsed first reaches it on update 7 (21), so fadeSteps falls from
            // 3 to 0 by update 9 and the text leaves here, unless its top reached 0 first.
            if (text_info.area.top <= 0 || text_info.fadeSteps <= 0)
                texts.remove(i--);
        }
        // Reset bounding rect for computing on next cycle
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = 0;
        bounds.bottom = 0;
    }
}
