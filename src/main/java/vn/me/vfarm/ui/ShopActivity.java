/*
 * On create it sets up a TabHost of four tab activities launched by Intents and registers reply
 * filters with ShopMessageHandler: any type 10, any type 43, and type 99 with result 3 and sub 94.
 * It then picks the start tab from the intent, binds the quantity and total views, and starts a
 * message-1000 loop that onDestroy stops. onBuyClicked parses the quantity and, depending on the
 * tab, sends an avatar purchase or an id and quantity pair.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import vn.me.vfarm.R;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinTabActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.util.SoundPlayer;
import vn.me.vfarm.views.DialogBuilder;

/**
 * Farm shop with four tabs (crops, flowers, fertilizer, avatar) sharing one quantity field and
 * one total-price view. The tabs write the static fields; ShopMessageHandler reads them when it
 * computes the total.
 */
public class ShopActivity extends IWinTabActivity {

	private TabHost tabHost;
	EditText amountField;
	TextView incomeText;
	/**
	 * Static, so the tab that wrote last wins and the values outlive this activity instance.
	 */
	public static boolean unlocked;
	public static int selectedItemId;
	public static long unitPrice;

	/**
	 * Sends a purchase for the current tab. When unlocked is false, it shows dialog 1 and sends
	 * nothing.
	 */
	public void onBuyClicked(View v) {

		String next = amountField.getText().toString();
		// An empty field returns before the unlocked check, so no warning dialog appears.
		if (TextUtils.isEmpty(next))
			return;
		// Example: "3" parses to 3 and, when unlocked, sends selectedItemId with quantity 3; "0"
		// parses to 0 and sends nothing.
		int quantity = MoneyFormatter.parseAmount(next);
		if (unlocked) {
			// On the avatar tab the quantity only has to be positive and is not sent. Only the low
			// 16 bits of selectedItemId go out, through the short cast.
			if (quantity > 0) {
				showLoading();
				// Tab indices follow the order of addTab in onCreate: 3 is the avatar tab.
				if (tabHost.getCurrentTab() == 3)
					FarmClient.buyAvatar((short) selectedItemId);
				else
					FarmClient.sendIntPair(selectedItemId, quantity);
				// The money sound plays right after sending, before any reply arrives.
				SoundPlayer.getInstance(this).play(R.raw.money);
			}
		} else {
			showDialog(1);
		}
	}

	private View createTabIndicator(int icon) {
		// Inflated with a null parent; the root of tag_shop must be an ImageView for this cast to
		// succeed.
		ImageView tab = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.tag_shop, null);
		tab.setBackgroundResource(icon);
		return tab;
	}

	private void addTab(String tag, int icon, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(createTabIndicator(icon))
				.setContent(new Intent().setClass(this, cls)));
	}

	public void onCloseClicked(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.shop_barn_activity);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before the addTab calls below, because each tab's content is an
		// Intent-launched activity.
		tabHost.setup(this.getLocalActivityManager());
		setFilters(new PurchaseRequest[]{
				new PurchaseRequest(10, -1, -1),
				new PurchaseRequest(43, -1, -1),
				new PurchaseRequest(99, 3, 94) }, handler);
		addTab("crops", R.drawable.tab_bg_crop, CropActivity.class);
		addTab("flowers", R.drawable.tab_bg_flower, FlowerActivity.class);
		addTab("fertilizer", R.drawable.tab_bg_fertilizer, FertilizerActivity.class);
		addTab("avatar", R.drawable.tab_bg_avatar, AvatarShopActivity.class);
		// The extra "key_curent_tab" picks the starting tab. Without it the crops tab (0) opens.
		tabHost.setCurrentTab(getIntent().getIntExtra("key_curent_tab", 0));
		amountField = (EditText) findViewById(R.id.txtQuantity);
		incomeText = (TextView) findViewById(R.id.shop_total_price);
		// starts the periodic refresh of the total price
		handler.sendEmptyMessageDelayed(1000, 500);
	}

	/**
	 * Field initializers run during construction, so handler already exists when onCreate passes
	 * it to setFilters and posts the delayed message.
	 */
	Handler handler = new ShopMessageHandler(this);

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1)
			return new DialogBuilder(this)
					.setMessage(R.string.crop_warning)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing message 1000 ends the self re-posting refresh loop.
		handler.removeMessages(1000);
	}
}
