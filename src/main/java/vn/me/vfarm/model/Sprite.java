/*
 * Holds a sprite's position, size, label and image ID; getBitmap looks the image up by imageId
 * through ImageCache.getInstance on every call.
 */
package vn.me.vfarm.model;

import android.content.Context;
import android.graphics.Bitmap;
import vn.me.vfarm.cache.ImageCache;

public final class Sprite {

	public int imageId;
	public int width;
	public int height;
	public int posX, posY;
	public int count;
	public String label;
	public byte type;

	private Bitmap bitmap = null;

	public final Bitmap getBitmap(Context ctx) {
		return ImageCache.getInstance(ctx).getBitmap(1, imageId);
	}
}
