/*
 * Tab screen that hosts the animal, food and avatar shops as child activities, with a shared buy
 * bar made of a quantity field and a total price. onBuyClicked sends a purchase for the current
 * tab using the static selectedItemId. The static unlocked, selectedItemId and unitPrice fields
 * are read by both this activity and ShopBarnHandler. ShopBarnHandler receives the filtered server
 * replies, hides loading and shows errors in dialog 2. It also recomputes the total on a
 * self-reposting message 1000, which onDestroy cancels.
 */
package vn.me.barn.ui;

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
import vn.me.vfarm.net.RequestSender;
import vn.me.vfarm.policy.IWinTabActivity;
import vn.me.vfarm.ui.AvatarShopActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.util.SoundPlayer;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class ShopBarnActivity extends IWinTabActivity implements TabHost.OnTabChangeListener {

	private TabHost tabHost;
	EditText quantityField;
	TextView totalPriceView;
	/**
	 * While false, buying shows warning dialog 1 and the total price stays blank.
	 */
	public static boolean unlocked;
	/**
	 * Item id sent with the purchase; for avatar purchases it is narrowed to short.
	 */
	public static int selectedItemId;
	/**
	 * Price of one unit. ShopBarnHandler multiplies it by the quantity to show the total.
	 */
	public static long unitPrice;

	/**
	 * An empty field returns at once. With unlocked set and a positive quantity, the current tab
	 * picks the request: tab 2 buys an avatar, tab 1 buys food with the quantity, and tab 0 buys
	 * an animal. Only food uses the quantity, and the money sound plays for every tab.
	 */
	public void onBuyClicked(View v) {

		String text = quantityField.getText().toString();
		if (TextUtils.isEmpty(text))
			return;
		int quantity = MoneyFormatter.parseAmount(text);
		if (unlocked) {
			// A blank string such as two spaces passes the isEmpty test above but fails here. A
			// quantity of 0 or less also fails, and nothing is sent.
			boolean validAmount = text.trim().length() > 0 && quantity > 0;
			if (validAmount) {
				showLoading();
				if (tabHost.getCurrentTab() == 2) {
					// The cast to short keeps the id unchanged only while it fits the short range.
					FarmClient.buyAvatar((short) selectedItemId);
				} else if (tabHost.getCurrentTab() == 1)
					RequestSender.buyFood(selectedItemId, quantity);
				else if (tabHost.getCurrentTab() == 0)
					FarmClient.buyAnimal(selectedItemId);

                SoundPlayer.getInstance(this).play(R.raw.money);

			}
		} else {
			showDialog(1);
		}
	}

	/**
	 * The root of the tag_shop layout is cast to ImageView, so that layout must have an ImageView
	 * as its root. The icon is set as its background.
	 */
	private View createTabIndicator(int icon) {
		ImageView tab = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.tag_shop, null);
		tab.setBackgroundResource(icon);
		return tab;
	}

	public void onCloseClicked(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.shop_barn_activity);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Setting up with the LocalActivityManager is required before adding tabs whose content is
		// an Intent.
		tabHost.setup(this.getLocalActivityManager());
		// Registers the server messages delivered to handler. ShopBarnHandler acts on 97 with
		// arg1 2 or 14, on 43, and on 10.
		setFilters(new PurchaseRequest[]{
				new PurchaseRequest(10, -1, -1),
				new PurchaseRequest(97, 2, -1),
				new PurchaseRequest(97, 14, -1),
				new PurchaseRequest(43, -1, -1) }, handler);
		Intent intent;
		TabHost.TabSpec spec;
		
		// The order in which tabs are added fixes the indices that onBuyClicked and onTabChanged
		// test: 0 animals, 1 foods, 2 avatar.
		intent = new Intent().setClass(this, AnimalActivity.class);
		spec = tabHost
				.newTabSpec("animals")
				.setIndicator(
						createTabIndicator(R.drawable.tab_bg_animal))
				.setContent(intent);

		tabHost.addTab(spec);

		intent = new Intent().setClass(this, FoodActivity.class);
		spec = tabHost
				.newTabSpec("foods")
				.setIndicator(
						createTabIndicator(R.drawable.tab_bg_feed))
				.setContent(intent);

		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, AvatarShopActivity.class);
		spec = tabHost
				.newTabSpec("avatar")
				.setIndicator(
						createTabIndicator(R.drawable.tab_bg_avatar))
				.setContent(intent);

		tabHost.addTab(spec);
		int defaultTab;
		// The key_curent_tab extra picks the first tab shown, and defaults to 0, the animals tab.
		defaultTab = getIntent().getIntExtra("key_curent_tab", 0);
		tabHost.setCurrentTab(defaultTab);
		quantityField = (EditText) findViewById(R.id.txtQuantity);

		totalPriceView = (TextView) findViewById(R.id.shop_total_price);
		// starts the periodic refresh of the total price
		handler.sendEmptyMessageDelayed(1000, 500);
		// The listener is attached after the first tab is set, so onTabChanged does not run for
		// it. The next two lines set the field's locked state directly.
		tabHost.setOnTabChangedListener(this);
		quantityField.setEnabled(false);
		quantityField.setBackgroundDrawable(null);
	}

    /**
     * Field initializers run before onCreate, so the handler already exists when setFilters and
     * the first delayed message use it.
     */
    Handler handler = new ShopBarnHandler(this);

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Dialog 1 has fixed text. Dialog 2 is built with the current message, and onPrepareDialog
		// refreshes that text each time the managed dialog is shown again.
		switch (id) {
		case 1:
			dialog = new DialogBuilder(this)
					.setMessage(R.string.crop_warning)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
			break;
		case 2:
			dialog = new DialogBuilder(this)
					.setMessage(message)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
			break;
		default:
			dialog = super.onCreateDialog(id);

		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending message 1000, so the self-reposting refresh loop stops and no longer
		// touches this activity.
		handler.removeMessages(1000);
	}

    /**
     * Error text taken from server message 10. ShopBarnHandler sets it before calling
     * showDialog(2).
     */
    String message = "";

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 2:
			// The dialog created for id 2 must be a CustomAlertDialog for this cast to hold.
			CustomAlertDialog customDialog = (CustomAlertDialog) dialog;
			customDialog.setMessageText(message);
			break;
		default:
		}
	}

    @Override
    public void onTabChanged(String tabId) {
        // The animal and avatar tabs buy one item at a time, so the quantity is forced to "1" and
        // the field is locked. The food tab makes the field editable, with the standard edit box
        // background.
        if (tabHost.getCurrentTab() == 0 || tabHost.getCurrentTab() == 2) {
            quantityField.setText("1");
            quantityField.setEnabled(false);
            quantityField.setBackgroundDrawable(null);
        } else {
            quantityField.setEnabled(true);
            quantityField.setBackgroundResource(android.R.drawable.editbox_background);
        }
    }


}
