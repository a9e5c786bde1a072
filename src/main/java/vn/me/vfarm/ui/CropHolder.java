/*
 * Holds one crop_item row's views for CropAdapter; levelFrame is shown or hidden as a whole for
 * the required-level badge.
 */
package vn.me.vfarm.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class CropHolder {
	ImageView imageView;
	
	FrameLayout levelFrame;
	TextView nameView;
	TextView moneyView;
	TextView totalMoneyView;
	TextView amountView;
	TextView timeView;
	TextView harvestView;
	TextView moneyUnitView;
	
	TextView levelView;
}
