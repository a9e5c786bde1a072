/*
 * Passes ProfileShopHandler and the three shop tab activities to FashionTabsActivity.showTabs,
 * after super.onCreate has run.
 */
package vn.me.vfarm.ui;

import android.os.Bundle;
import android.os.Handler;

/**
 * Fashion shop: tabs of clothes, hair and eyes to buy.
 */
public class ProfileShopActivity extends FashionTabsActivity {
	private Handler handler = new ProfileShopHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTabs(handler, ClothesActivity.class, HairActivity.class, EyeActivity.class);
	}
}
