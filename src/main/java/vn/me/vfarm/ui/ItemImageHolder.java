/*
 * Holds one row's ImageView and TextView so each is looked up once.
 */
package vn.me.vfarm.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemImageHolder {
	ImageView imageView;
	TextView textView;
}
