/*
 * Shared base for ProfileShopActivity and ProfileStoreActivity. Subclasses call showTabs from
 * onCreate with their own handler and three tab activity classes. showTabs sets the layout,
 * prepares the TabHost with the local activity manager and registers one reply filter. It then
 * adds the tabs in a fixed order: clothes, hair, eye.
 */
package vn.me.vfarm.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import vn.me.vfarm.R;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.policy.IWinTabActivity;

/**
 * The profile's two fashion screens (shop and store): tabs of clothes, hair and eyes, with the
 * 10 replies going to the screen's own handler.
 */
abstract class FashionTabsActivity extends IWinTabActivity {
	private TabHost tabHost;

	/** Called from onCreate: shows the three tabs, opening the given Activities. */
	final void showTabs(Handler handler, Class<?> clothes, Class<?> hair, Class<?> eyes) {
		setContentView(R.layout.message_activity);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup with the LocalActivityManager must run before addTab, because each tab's content
		// is an activity launched by an Intent.
		tabHost.setup(getLocalActivityManager());
		// -1 for both the result and the sub code means every reply of packet type 10 reaches the
		// given handler.
		setFilters(new PurchaseRequest[] { new PurchaseRequest(10, -1, -1) }, handler);
		addTab("clothes", R.string.profile_clothes, clothes);
		addTab("hair", R.string.profile_hair, hair);
		addTab("eye", R.string.profile_eye, eyes);
	}

	private void addTab(String tag, int title, Class<?> cls) {
		// Inflated with a null parent. tag_bg must contain a tabsText TextView, which receives the
		// tab title.
		View view = LayoutInflater.from(this).inflate(R.layout.tag_bg, null);
		((TextView) view.findViewById(R.id.tabsText)).setText(title);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(view)
				.setContent(new Intent().setClass(this, cls)));
	}
}
