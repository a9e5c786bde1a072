/*
 * Decodes drawable resources, or takes bitmaps, and scales them by width and height factors before
 * cropping them to a target pixel size. loadScaledBitmap and scaleBitmap turn the factors into a
 * target size and pass it to scaleAndCrop, which stretches with a matrix and crops from the
 * center. When both factors are within 0.97 to 1.03, that work is skipped.
 */
package vn.me.vfarm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public final class BitmapUtils {
	
	public static Bitmap loadScaledBitmap(Context context, int id, float width, float height) {
		if (isNearUnity(height) && isNearUnity(width))
			return BitmapFactory.decodeResource(context.getResources(), id);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Fills options.outWidth and outHeight with the resource's decoded size.
		BitmapFactory.decodeResource(context.getResources(), id, options);
		int sourceWidth, sourceHeight;
		// A zero or negative factor on either axis keeps the natural size.
		if (height <= 0 || width <= 0) {
			sourceWidth = options.outWidth;
			sourceHeight = options.outHeight;
		} else {
			sourceWidth = (int) (options.outWidth * width);
			sourceHeight = (int) (options.outHeight * height);
		}
		return scaleAndCrop(new Matrix(),
				BitmapFactory.decodeResource(context.getResources(), id, options),
				sourceWidth, sourceHeight);
	}
	
	public static Bitmap scaleBitmap(Bitmap source, float width, float height) {
		if (isNearUnity(height) && isNearUnity(width))
			return source;
		// Truncates, so a 121-pixel width at factor 0.5 gives 60.
		int sourceWidth = (int) (source.getWidth() * width);
		int sourceHeight = (int) (source.getHeight() * height);
		return scaleAndCrop(new Matrix(), source, sourceWidth, sourceHeight);
	}
	
	public static Bitmap scaleAndCrop(Matrix matrix, Bitmap source, int width, int height) {
		if (source == null)
			return null;
		int sourceWidth, sourceHeight;
		int nativeWidth = source.getWidth();
		int nativeHeight = source.getHeight();
		sourceWidth = source.getWidth();
		sourceHeight = source.getHeight();
		float scaleX, scaleY;
		scaleX = width / (float) sourceWidth;
		scaleY = height / (float) sourceHeight;
		// A null matrix marks the no-scale case, so the source itself is cropped with no scaled
		// copy.
		if (scaleX == scaleY && scaleX == 1.0F)
			matrix = null;
		else
			matrix.setScale(scaleX, scaleY);
		Bitmap work;
		if (matrix != null) {
			work = Bitmap.createBitmap(source,
					0, 0, source.getWidth(), source.getHeight(),
					matrix, true);
		} else work = source;
		int deltaX = Math.max(0, work.getWidth() - width);
		int deltaY = Math.max(0, work.getHeight() - height);
		Bitmap ret = Bitmap.createBitmap(work, deltaX / 2, deltaY / 2, width, height);
		// Frees only the scaled intermediate, never the caller's source.
		if (work != source)
			work.recycle();
		return ret;
	}
	
	private static boolean isNearUnity(float value) {
		return value >= 0.97F && value <= 1.03F;
	}

}
