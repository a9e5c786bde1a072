/*
 * Holds one row's name TextView and ImageView, looked up once.
 */
package vn.me.vfarm.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class NameAvatarHolder {
	TextView nameView;
	ImageView imageView;
}
