/*
 * Keeps one avatar row's ImageView so AvatarAdapter looks it up once.
 */
package vn.me.vfarm.ui;

import android.widget.ImageView;

public final class AvatarHolder {
	ImageView imageView;
}
