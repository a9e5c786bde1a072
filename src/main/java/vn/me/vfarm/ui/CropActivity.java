/*
 * Shows a horizontally scrolling shop gallery whose entries are read as Hen objects, plus a detail
 * dialog with buy and close buttons for the tapped entry. onCreate binds two purchase requests to
 * a handler, loads the layout, asks FarmClient for catalogue 1 and shows loading. initAdapter then
 * attaches the adapter once. Selecting an entry publishes its lock state, price and id into static
 * fields of ShopActivity. Tapping an entry records selectedIndex and opens the detail dialog,
 * whose views are bound on first creation and refilled by showItemDetails on every showing.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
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

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Hen;
import vn.me.vfarm.model.Item;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

/**
 * Cropshop activity
 */
public class CropActivity extends IWinActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, ImageListener {
	Gallery gallery;
	ArrayList items;
	CropAdapter adapter;
	/** This activity is showing or not */
	boolean resumed = true;

	private static final int CROP_DETAIL_DLG = 1;
	private static final int CROP_BUY_DLG = 2;
	private static final int CROP_BUY_FEED_DLG = 3;
	private static final int CROP_WARN_DLG = 4;
	/**
	 * Created with this activity at construction, so it exists before onCreate passes it to
	 * bindItems.
	 */
	private Handler handler = new CropHandler(this);
	private ImageCache dataCache;
	/**
	 * -1 means nothing picked yet; showItemDetails calls items.get with this value, so it must
	 * hold a valid position before the detail dialog opens.
	 */
	int selectedIndex = -1;
	/**
	 * Supplies count, creatureName and name to the buy and info dialogs, so it has to be set
	 * before either is shown.
	 */
	Item order;
	EditText quantityInput;

	/**
	 * Creates the gallery adapter for the loaded items, only once
	 */
	static void initAdapter(CropActivity activity, ArrayList list) {
		// The null check makes repeated calls harmless: only the first list passed in is wrapped,
		// and later lists are ignored.
		if (activity.adapter == null) {
			activity.adapter = new CropAdapter(activity, list);
			activity.gallery.setAdapter(activity.adapter);
		}
	}

	/**
	 * Initialize crop activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both requests are handed to bindItems together with the handler before the layout is
		// set.
		PurchaseRequest requesst[] = {
				new PurchaseRequest(99, 3, 121),
				new PurchaseRequest(99, 3, 94) };
		bindItems(requesst, handler);

		setContentView(R.layout.crop_activity);
		this.gallery = (Gallery) this.findViewById(R.id.cropStore);
		this.gallery.setOnItemSelectedListener(this);
		this.gallery.setOnItemClickListener(this);
		// The catalogue request goes out once the gallery listeners are attached, and the loading
		// indicator is shown right after.
		FarmClient.requestCatalogue(1);
		showLoading();

		dataCache = ImageCache.getInstance(this);
		// Registers only for image id 5; onDestroy removes this same listener.
		int[] ids = { 5 };
		dataCache.addListener(ids, this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case CROP_DETAIL_DLG:
			// Each view is stored in a field because showItemDetails writes into them, so every
			// lookup must finish before that call or it would dereference null.
			View content = LayoutInflater.from(this).inflate(
					R.layout.crop_detail, null);
			nameView = (TextView) content.findViewById(R.id.crop_name);
			imageView = (ImageView) content.findViewById(R.id.crop_img);
			priceView = (TextView) content.findViewById(R.id.crop_price);
			typeView = (TextView) content.findViewById(R.id.crop_type);
			grownTimeView = (TextView) content
					.findViewById(R.id.crop_grown_time);
			amountView = (TextView) content.findViewById(R.id.crop_amount);
			unitPriceView = (TextView) content
					.findViewById(R.id.crop_unit_price);
			incomeView = (TextView) content.findViewById(R.id.crop_income);
			quantityInput = (EditText) content.findViewById(R.id.txtQuantity);
			levelView = (TextView) content.findViewById(R.id.crop_level);

			showItemDetails();
			// Buy runs CropPlantListener and close runs CropDismissListener, both holding this
			// activity.
			Dialog dialog = new DialogBuilder(this)
					.setCustomView(content)
					.setPositiveButton(R.string.crop_buy,
							new CropPlantListener(this))
					.setNegativeButton(R.string.crop_close,
							new CropDismissListener(this)).create();
			return dialog;
		case CROP_BUY_DLG:
			// The text is built from order only at creation; onPrepareDialog rebuilds it because
			// Android reuses a created dialog on later showDialog calls.
			return new DialogBuilder(this).setMessage(
					getResources().getString(R.string.crop_successful_buy,
							order.count, order.creatureName)).setPositiveButton(
					R.string.dialog_ok, null).create();
		case CROP_BUY_FEED_DLG:
			return new DialogBuilder(this).setMessage(order.name)
					.setPositiveButton(R.string.dialog_ok, null).create();
		case CROP_WARN_DLG:
			return new DialogBuilder(this).setMessage(R.string.crop_warning)
					.setPositiveButton(R.string.dialog_ok, null).create();
		}
		return super.onCreateDialog(id);
	}

	private TextView nameView;
	private ImageView imageView;
	private TextView priceView;
	private TextView typeView;
	private TextView grownTimeView;
	private TextView amountView;
	private TextView unitPriceView;
	private TextView incomeView;
	private TextView levelView;

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case CROP_DETAIL_DLG:
			// onCreateDialog runs once per id, so the cached detail dialog is refilled here for
			// the current selectedIndex.
			showItemDetails();
			break;
		case CROP_BUY_DLG:
			// The cast requires the dialog built by DialogBuilder to be a CustomAlertDialog, or a
			// ClassCastException follows.
			CustomAlertDialog cDialog = ((CustomAlertDialog) dialog);
			cDialog.setMessageText(getResources().getString(
					R.string.crop_successful_buy, order.count, order.creatureName));
			break;
		case CROP_BUY_FEED_DLG:
			((CustomAlertDialog) dialog).setMessageText(order.name);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	private void showItemDetails() {
		this.nameView.setText(((Hen) items.get(selectedIndex)).creatureName);
		this.priceView.setText(getResources().getString(R.string.crop_price,
				MoneyFormatter.formatMoney(((Hen) items.get(selectedIndex)).creaturePrice)));
		this.typeView.setText(getResources().getString(R.string.crop_type,
				((Hen) items.get(selectedIndex)).quality));
		// Growth time is given in hours: growDays 1 and growHours 6 show 6 + 1 * 24 = 30.
		this.grownTimeView.setText(getResources().getString(
				R.string.crop_grown_time,
				((Hen) items.get(selectedIndex)).growHours + ((Hen) items.get(selectedIndex)).growDays * 24));
		this.amountView.setText(getResources().getString(R.string.crop_amount,
				((Hen) items.get(selectedIndex)).priceTier));
		this.unitPriceView.setText(getResources().getString(
				R.string.crop_unit_price,
				((Hen) items.get(selectedIndex)).feedAmount, 0));
		// Income is priceTier times feedAmount, for example 5 * 20 = 100, formatted with
		// MoneyFormatter.
		this.incomeView.setText(getResources().getString(
				R.string.crop_income,
				MoneyFormatter.formatMoney(((Hen) items.get(selectedIndex)).priceTier
						* ((Hen) items.get(selectedIndex)).feedAmount)));
		// The level notice appears only when requiredLevel exceeds GameState.currentFarm.count;
		// equal values hide it.
		if (((Hen) items.get(selectedIndex)).requiredLevel > GameState.currentFarm.count) {
			this.levelView.setVisibility(View.VISIBLE);
			this.levelView.setText(getResources().getString(
					R.string.crop_level,
					((Hen) items.get(selectedIndex)).requiredLevel));
		} else {
			this.levelView.setVisibility(View.GONE);
		}
		this.imageView.setImageBitmap(((Hen) items.get(selectedIndex))
				.getIcon(this));
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// An entry is unlocked only if both level and money suffice: requiredLevel 3 with count 3
		// but price 100 with money 99 gives false. These shared static fields are overwritten on
		// every selection.
		ShopActivity.unlocked = ((Hen) items.get(position)).requiredLevel <= GameState.currentFarm.count
				&& ((Hen) items.get(position)).creaturePrice <= GameState.currentFarm.money;
		ShopActivity.unitPrice = ((Hen) items.get(position)).creaturePrice;
		ShopActivity.selectedItemId = ((Hen) items.get(position)).creatureId;
		this.selectedIndex = position;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Set before showDialog so the detail dialog reads the tapped entry.
		this.selectedIndex = position;
		showDialog(CROP_DETAIL_DLG);
	}

	@Override
	protected void onDestroy() {
		dataCache.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		// With nothing selected, the shared fields fall back to locked, price 0 and id -1.
		ShopActivity.unlocked = false;
		ShopActivity.unitPrice = 0;
		ShopActivity.selectedItemId = -1;
	}

	@Override
	public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
		// The refresh is routed through runOnUiThread so it touches views on the UI thread.
		runOnUiThread(new CropRefreshTask(this));

	}

	@Override
	protected void onPause() {
		// resumed is false from onPause until the next onResume, and starts out true.
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}
}
