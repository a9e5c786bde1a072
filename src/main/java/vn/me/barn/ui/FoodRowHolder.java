/*
 * Plain view holder with package-visible fields. FoodListAdapter fills them once per inflated row
 * and reads them back when the row is recycled.
 */
package vn.me.barn.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one animal_item row, stored as the row tag by FoodListAdapter.
 */
public final class FoodRowHolder {
	TextView nameView;
	TextView priceView;
	ImageView imageView;
	TextView levelView;
	FrameLayout levelFrame;
}
