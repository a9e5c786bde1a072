/*
 * Splits a horizontal strip into 16 equal-width frames and saves each through ImageCache under
 * sprite code, sprite id and frame index.
 */
package vn.me.vfarm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import vn.me.vfarm.cache.ImageCache;

public final class ImageSaver {
	
	public static void splitSpriteFrames(Context context, Bitmap adult, int spriteCode, int spriteId) {
		int sourceWidth = adult.getWidth() / 16;
		int sourceHeight = adult.getHeight();
		Rect destinationRect = new Rect(0, 0, sourceWidth, sourceHeight);
		for (int i = 0; i < 16; i++) {
			Bitmap frame = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(frame);
			// With a 1000-pixel strip, frames are 62 wide and the last slice, 930 to 1000, is
			// squeezed into one frame.
			canvas.drawBitmap(adult,
					new Rect(adult.getWidth() / 16 * i, 0, (i + 1) * adult.getWidth() / 16,
							adult.getHeight()),
					destinationRect, null);
			ImageCache.getInstance(context).saveBitmap(spriteCode, spriteId, (byte) i, frame);
		}
	}
	
}
