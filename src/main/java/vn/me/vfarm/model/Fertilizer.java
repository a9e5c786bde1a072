/*
 * Creature subtype that adds a public label and an hoursSaved count, and looks up its icon in the
 * shared ImageCache by creatureId.
 */
package vn.me.vfarm.model;

import android.content.Context;
import android.graphics.Bitmap;

import vn.me.vfarm.cache.ImageCache;

public final class Fertilizer extends Creature
{
    public String label;

    public int hoursSaved;

    /**
     * Icon comes from image group 5, keyed by creatureId.
     */
    public Bitmap getIcon(Context context)
    {
        return ImageCache.getInstance(context).getBitmap(5, creatureId);
    }
}
