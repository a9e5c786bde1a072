/*
 * Caches the name, count and image views of one inventory row, which InventoryAdapter reuses
 * through the view's tag.
 */
package vn.me.barn.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class InventoryRowHolder {
	TextView nameView;
	TextView countView;
	ImageView imageView;
}
