/*
 * Callback that takes a CustomImageView and a busy flag, for setting an image on it.
 */
package vn.me.vfarm.policy;

import vn.me.vfarm.views.CustomImageView;

public interface ImageLoadCallback {
	public void setImage(CustomImageView imageView, boolean busy);
}
