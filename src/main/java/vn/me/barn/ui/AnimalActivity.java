/*
 * Shows the animal shop as a gallery. onCreate binds three purchase requests to a handler,
 * registers for cache type 7 images and asks for shop list 0. Selecting an item writes its lock
 * state, price and id into static ShopBarnActivity fields. Clicking an item plays the animal's
 * sound and opens detail dialog 1, whose views are filled from items at selectedPos. Loaded images
 * trigger a refresh through a runnable on the UI thread.
 */
package vn.me.barn.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.barn.model.Animal;
import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.AnimalResources;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.RequestSender;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.util.SoundPlayer;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class AnimalActivity extends IWinActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, ImageListener {
	

	Gallery gallery;
	ArrayList items;
	AnimalGridAdapter adapter;
	private ImageCache imageCache;
	String message, alertText;
	private TextView nameView, priceView, productView, growView, lifeView,
			productTimeView, sellView, levelView;
	private ImageView imageView;

	/**
	 * Set to true in onResume and to false in onPause.
	 */
	boolean resumed = true;

	private Handler handler = new AnimalActivityHandler(this);
	/**
	 * Stays -1 until onItemSelected or onItemClick sets it; updateDetailViews indexes items with
	 * it.
	 */
	int selectedPos = -1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PurchaseRequest[] requests = new PurchaseRequest[3];
		requests[0] = new PurchaseRequest(97, 5, -1);
		requests[1] = new PurchaseRequest(97, 2, -1);
		requests[2] = new PurchaseRequest(10, -1, -1);

		// The requests are bound before requestShopList is sent below, so the handler is
		// registered ahead of the request.
		bindItems(requests, handler);
		setContentView(R.layout.crop_activity);
		gallery = (Gallery) findViewById(R.id.cropStore);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);

		imageCache = ImageCache.getInstance(this);
		int[] ids = { 7 };
		// Listens for cache type 7, the type updateDetailViews reads bitmaps from; onDestroy
		// removes the listener.
		imageCache.addListener(ids, this);
		RequestSender.requestShopList((byte) 0);
		showLoading();
	}

	/**
	 * Requires selectedPos to be a valid index into items and the dialog-1 views to be inflated.
	 * The price line formats creaturePrice and the level line requiredLevel, the same fields
	 * onItemSelected checks against money and level.
	 */
	private void updateDetailViews() {

		nameView.setText(((Animal) items.get(selectedPos)).creatureName);
		priceView.setText((getResources().getString(R.string.barn_price,
				MoneyFormatter
						.formatMoney(((Animal) items.get(selectedPos)).creaturePrice))));
		productView.setText((getResources().getString(R.string.barn_product,
				((Animal) items.get(selectedPos)).product)));
		lifeView.setText((getResources().getString(R.string.barn_life_time,
				MoneyFormatter.formatDuration(((Animal) items.get(selectedPos)).lifeTime))));
		growView.setText((getResources().getString(R.string.barn_grown_time,
				MoneyFormatter.formatDuration(((Animal) items.get(selectedPos)).growTime))));
		// The product-time string gets a second format argument, fixed at 0.
		productTimeView.setText((getResources().getString(
				R.string.barn_product_time,
				MoneyFormatter
						.formatDuration(((Animal) items.get(selectedPos)).productTime), 0)));
		sellView.setText((getResources().getString(R.string.barn_sell,
				MoneyFormatter.formatMoney(((Animal) items.get(selectedPos)).sellPrice))));

		// The level line is shown only when requiredLevel exceeds the farm level. Otherwise GONE
		// removes it from the layout.
		if (((Animal) items.get(selectedPos)).requiredLevel > GameState.currentFarm.count) {
			levelView.setText((getResources().getString(R.string.barn_level,
					((Animal) items.get(selectedPos)).requiredLevel)));
			// VISIBLE is set explicitly because an earlier item in the same reused dialog may have
			// left the view GONE.
			levelView.setVisibility(View.VISIBLE);
		} else {
			levelView.setVisibility(View.GONE);
		}
		// The bitmap comes from cache type 7 keyed by creatureId, matching the type the activity
		// listens to in onCreate.
		Bitmap bmp = ImageCache.getInstance(getApplicationContext())
				.getBitmap(7, ((Animal) items.get(selectedPos)).creatureId);
		imageView.setImageBitmap(bmp);
	}

	// Creates the gallery adapter once the item list has arrived
	static void setupAdapter(AnimalActivity activity, ArrayList list) {
		// Only the first call creates and sets an adapter; later calls keep the existing one even
		// if the list differs.
		if (activity.adapter == null) {
			activity.adapter = new AnimalGridAdapter(activity, list);
			activity.gallery.setAdapter(activity.adapter);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialogs 2 and 3 show message; onPrepareDialog rewrites their text each time they are
		// shown, since a dialog is created only once.
		case 2:
			dialog = new DialogBuilder(this).setMessage(message)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
			break;
		case 3:
			dialog = new DialogBuilder(this).setMessage(message)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
			break;
		// Dialog 5 takes alertText only here, as onPrepareDialog does not update it, so it keeps
		// the text from its first showing.
		case 5: {
			dialog = new DialogBuilder(this).setMessage(alertText)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
			break;
		}
		case 4: {
			dialog = new DialogBuilder(this).setMessage(R.string.crop_warning)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
			break;
		}
			
		// The detail views are kept in fields because onPrepareDialog refreshes them on later
		// showings; updateDetailViews runs only after every view is found, since it writes into
		// each one.
		case 1: {
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(R.layout.animal_detail, null);
			nameView = (TextView) layout.findViewById(R.id.animal_name);
			imageView = (ImageView) layout.findViewById(R.id.animal_img);
			priceView = (TextView) layout.findViewById(R.id.animal_price);
			productView = (TextView) layout.findViewById(R.id.animal_product);
			growView = (TextView) layout
					.findViewById(R.id.animal_grown_time);
			lifeView = (TextView) layout
					.findViewById(R.id.animal_life);
			productTimeView = (TextView) layout
					.findViewById(R.id.animal_product_time);
			sellView = (TextView) layout.findViewById(R.id.animal_sell);
			levelView = (TextView) layout.findViewById(R.id.animal_level);

			updateDetailViews();
			dialog = new DialogBuilder(this)
					.setCustomView(layout)
					.setPositiveButton(R.string.crop_buy,
							new AnimalBuyClickListener(this))
					.setNegativeButton(R.string.crop_close, null).create();
		}
			break;
		default:
			// Other ids fall through to IWinActivity.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		imageCache.removeListener(this);
		super.onDestroy();
	}

	@Override
	public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {

		// The three ids are ignored, so any loaded image schedules one refresh on the UI thread.
		runOnUiThread(new AnimalRefreshRunnable(this));
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case 1:
			// Runs before each showing, so dialog 1 reflects the position clicked this time, not
			// the one it was created for.
			updateDetailViews();
			break;
		case 2:
			((CustomAlertDialog) dialog).setMessageText(message);
			break;
		case 3:
			((CustomAlertDialog) dialog).setMessageText(message);
			break;
		}
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// selectedPos is set first because both the sound lookup and the updateDetailViews call
		// for dialog 1 read it.
		selectedPos = position;
		int soundId = AnimalResources
				.getRawResId(((Animal) items.get(selectedPos)).creatureId);
		SoundPlayer.getInstance(this).play(soundId);
		showDialog(1);
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {

		// Unlocked requires farm level ≥ requiredLevel and money ≥ creaturePrice. With
		// requiredLevel 5 and farm level 4 it stays false whatever the money.
		ShopBarnActivity.unlocked = ((Animal) items.get(position)).requiredLevel <= GameState.currentFarm.count
				&& ((Animal) items.get(position)).creaturePrice <= GameState.currentFarm.money;
		// These are shared statics that FoodActivity also writes; onNothingSelected resets them to
		// false, 0 and -1.
		ShopBarnActivity.unitPrice = ((Animal) items.get(position)).creaturePrice;
		ShopBarnActivity.selectedItemId = ((Animal) items.get(position)).creatureId;
		selectedPos = position;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		ShopBarnActivity.unlocked = false;
		ShopBarnActivity.unitPrice = 0L;
		ShopBarnActivity.selectedItemId = -1;
	}

}
