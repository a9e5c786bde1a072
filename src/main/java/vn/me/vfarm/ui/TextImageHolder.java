/*
 * Holds one row's TextView and ImageView so each is looked up once.
 */
package vn.me.vfarm.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class TextImageHolder {
	TextView textView;
	ImageView imageView;
}
