/*
 * Shows the food shop in a gallery, following AnimalActivity's flow but asking for shop list 1 and
 * binding a different second request. Selecting an item writes its lock state, price and id into
 * the static ShopBarnActivity fields. Clicking an item opens detail dialog 1 with the item's name,
 * price, picture and an amount box, and plays no sound.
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
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.barn.model.Animal;
import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.RequestSender;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class FoodActivity extends IWinActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, ImageListener {
	Gallery gallery;
	ArrayList items;
	FoodListAdapter adapter;
	private ImageCache imageCache;
	String message, alertText;
	private TextView nameView, priceView;
	private ImageView imageView;
	/**
	 * Holds the amount box from food_detail as a package-visible field; it is null until dialog 1
	 * is first created.
	 */
	EditText amountInput;
	boolean resumed = true;

	private Handler handler = new FoodActivityHandler(this);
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
		requests[1] = new PurchaseRequest(97, 14, -1);
		requests[2] = new PurchaseRequest(10, -1, -1);
		
		// Bound before the shop list request below is sent.
		bindItems(requests, handler);

		setContentView(R.layout.crop_activity);
		gallery = (Gallery) findViewById(R.id.cropStore);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);
		imageCache = ImageCache.getInstance(this);
		int[] ids = { 7 };
		// Listens for cache type 7, the type updateDetailViews draws from; onDestroy removes the
		// listener.
		imageCache.addListener(ids, this);
		RequestSender.requestShopList((byte) 1);
		showLoading();
	}

	/**
	 * Requires selectedPos to be a valid index into items and the dialog-1 views to be inflated.
	 * The price shown is creaturePrice, the value onItemSelected compares with money.
	 */
	private void updateDetailViews() {

		nameView.setText(((Animal) items.get(selectedPos)).creatureName);
		priceView.setText((getResources().getString(R.string.barn_price,
				MoneyFormatter
						.formatMoney(((Animal) items.get(selectedPos)).creaturePrice))));

		Bitmap bmp = ImageCache.getInstance(getApplicationContext())
				.getBitmap(7, ((Animal) items.get(selectedPos)).creatureId);
		imageView.setImageBitmap(bmp);
	}

	// Creates the gallery adapter once the item list has arrived
	static void setupAdapter(FoodActivity activity, ArrayList list) {
		// Only the first call creates and sets an adapter; later calls keep the existing one even
		// if the list differs.
		if (activity.adapter == null) {
			activity.adapter = new FoodListAdapter(activity, list);
			activity.gallery.setAdapter(activity.adapter);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialogs 2 and 3 take message now, and onPrepareDialog rewrites it on each later showing.
		case 2:
			dialog = new DialogBuilder(this).setMessage(message)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
			break;
		case 3:
			dialog = new DialogBuilder(this).setMessage(message)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
			break;
		// Dialog 5 reads alertText only when it is first created; onPrepareDialog leaves it alone.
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
		// Fields keep the inflated views so onPrepareDialog can refresh them; updateDetailViews
		// must follow the lookups because it writes into those views.
		case 1: {
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(R.layout.food_detail, null);
			nameView = (TextView) layout.findViewById(R.id.animal_name);
			imageView = (ImageView) layout.findViewById(R.id.animal_img);
			priceView = (TextView) layout.findViewById(R.id.animal_price);
			amountInput = (EditText) layout.findViewById(R.id.txt_amount);
			updateDetailViews();
			dialog = new DialogBuilder(this)
					.setCustomView(layout)
					.setPositiveButton(R.string.crop_buy,
							new FoodBuyClickListener(this))
					.setNegativeButton(R.string.crop_close, null).create();
		}
			break;
		default:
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
		// Any loaded image, whatever its ids, schedules one refresh on the UI thread.
		runOnUiThread(new FoodRefreshRunnable(this));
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
			// Runs before every showing, so a reused dialog 1 shows the item clicked this time;
			// the amount box is not cleared here, so it keeps earlier input.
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
		// Only selectedPos changes here; dialog 1 reads it through updateDetailViews.
		selectedPos = position;
		showDialog(1);
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Unlocked requires farm level ≥ requiredLevel and money ≥ creaturePrice. Price 300 with
		// money 250 leaves it false.
		ShopBarnActivity.unlocked = ((Animal) items.get(position)).requiredLevel <= GameState.currentFarm.count
				&& ((Animal) items.get(position)).creaturePrice <= GameState.currentFarm.money;
		// These are the same shared statics AnimalActivity writes; onNothingSelected resets them
		// to false, 0 and -1.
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
