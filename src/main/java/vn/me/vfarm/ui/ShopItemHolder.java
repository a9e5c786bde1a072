/*
 * Holds one row's icon, title and subtitle views so an adapter can reuse them.
 */
package vn.me.vfarm.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShopItemHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
}
