/*
 * Same shape as the shop screen, but with ProfileStoreHandler and the store tab activities. The
 * handler field exists before onCreate passes it on.
 */
package vn.me.vfarm.ui;

import android.os.Bundle;
import android.os.Handler;

/**
 * Fashion store: tabs of the clothes, hair and eyes the player owns.
 */
public class ProfileStoreActivity extends FashionTabsActivity {
	private Handler handler = new ProfileStoreHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTabs(handler, ClothesStoreActivity.class, HairStoreActivity.class, EyeStoreActivity.class);
	}
}
