/*
 * Handles replies of packet type 0x26 or 0x60, whose payload is a Crop describing an image. An
 * unlocked payload re-sends the image request; otherwise the image's pending key is cleared and
 * listeners interested in its cache type are notified.
 */
package vn.me.vfarm.cache;

import java.util.Iterator;

import vn.me.vfarm.model.Crop;
import vn.me.vfarm.net.Reply;
import vn.me.vfarm.net.ReplyListener;

final class ImagePacketHandler implements ReplyListener {
	private ImageCache imageCache;

	ImagePacketHandler(ImageCache cache) {
		imageCache = cache;
	}

	@Override
	public final void onReply(Reply reply) {
		switch (reply.packetType) {
		case 0x26:
		case 0x60:
		{
			Crop crop = (Crop) reply.payload;
			// Field stages carries the cache type, cost the image id, quality the sub-id.
			int itemId = crop.stages;
			int imageId = crop.cost;
			byte imageSubId = crop.quality;
			if (!crop.locked) {
				ImageCache.sendImageRequest(itemId, imageId, imageSubId);
				return;
			}
			String imageKey = ImageCache.makeKey(itemId, imageId, imageSubId);
			// Clearing the key lets getScaledBitmap request this image again if needed.
			imageCache.pendingKeys.remove(imageKey);
			Iterator iterator = imageCache.listeners.iterator();
			while (iterator.hasNext()) {
				ListenerEntry entry;
				entry = (ListenerEntry) iterator.next();
				boolean exists = false;
				int[] array = entry.imageIds;
				// mảng null nghĩa là nhận mọi loại ảnh
				int size = array == null ? 0 : array.length;
				for (int i = 0; i < size; i++) {
					if (itemId != array[i]) {
						continue;
					}
					exists = true;
					break;
				}
				if (exists || entry.imageIds == null) {
					entry.listener.onImageLoaded(itemId, imageId, imageSubId);
				}
			}
			break;
		}
		}
	}
}
