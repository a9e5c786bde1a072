/*
 * Callback told when an image, keyed by type, id and sub-id, arrives.
 */
package vn.me.vfarm.cache;

/**
 * Interface nhận ảnh
 *
 */
public interface ImageListener {
	
	public void onImageLoaded(int cacheType, int imageId, int imageSubId);
}
