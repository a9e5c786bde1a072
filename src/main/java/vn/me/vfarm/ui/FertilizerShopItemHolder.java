/*
 * Holds one fertilizer_shop_item row's views so each is looked up once.
 */
package vn.me.vfarm.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class FertilizerShopItemHolder {
	ImageView imageView;
	TextView nameView;
	TextView moneyView;
	TextView descriptionView;
}
