package vn.me.vfarm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import vn.me.vfarm.R;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.policy.IWinTabActivity;

/**
 * Fashion store: tabs of the clothes, hair and eyes the player owns.
 */
public class ProfileStoreActivity extends IWinTabActivity {
	private TabHost tabHost;
	private Handler handler = new ProfileStoreHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(getLocalActivityManager());
		setFilters(new PurchaseRequest[] { new PurchaseRequest(10, -1, -1) }, handler);
		addTab("clothes", R.string.profile_clothes, ClothesStoreActivity.class);
		addTab("hair", R.string.profile_hair, HairStoreActivity.class);
		addTab("eye", R.string.profile_eye, EyeStoreActivity.class);
	}

	private void addTab(String tag, int title, Class<?> cls) {
		View view = LayoutInflater.from(this).inflate(R.layout.tag_bg, null);
		((TextView) view.findViewById(R.id.tabsText)).setText(title);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(view)
				.setContent(new Intent().setClass(this, cls)));
	}
}
