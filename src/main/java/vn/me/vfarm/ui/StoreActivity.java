/*
 * Runs the store screen: a Gallery of Hen items, a detail dialog for the tapped item, and sell,
 * create and upgrade requests sent through FarmClient. onCreate registers message triples with
 * bindItems, requests the store and shows loading; the static initAdapter and refreshTotals take
 * the activity as an argument and can be called from anywhere in the package. A tap stores
 * selectedIndex and opens dialog 7, which updateSeeingView binds when built and on each later
 * showing. Cache callbacks are posted to the UI thread, and onDestroy drops the listener that
 * onCreate added.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.Hen;
import vn.me.vfarm.model.Inventory;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.model.RewardInfo;
import vn.me.vfarm.model.StoreEntry;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.util.SoundPlayer;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class StoreActivity extends IWinActivity implements
		AdapterView.OnItemClickListener, ImageListener {
	/**
	 * Its adapter is set only once, by initAdapter; taps reach onItemClick.
	 */
	Gallery gridView;

	TextView sumText;

	TextView containerText;

	/**
	 * Every read casts items.get(selectedIndex) to Hen, so entries must be Hen and selectedIndex
	 * must be in range; no code in this class assigns the list.
	 */
	ArrayList items;

	/**
	 * Null until the first initAdapter call; refreshTotals dereferences it, so refreshTotals must
	 * come after initAdapter.
	 */
	CropStoreAdapter adapter;

	private ImageCache imageCache;

	/**
	 * Supplies maxValue for the dialog 5 toast, so it must be set before that dialog is requested.
	 */
	RewardInfo owner;

	/**
	 * Its name is the dialog 6 toast text, so it must be set before that dialog is requested.
	 */
	StoreEntry notice;

	private ImageView seeingImage;

	private TextView seeingAmount;

	private TextView seeingUnitPrice;

	TextView seeingIncome;

	/**
	 * Found in dialog 7's layout, like the other seeing fields, so it is null until that dialog is
	 * first built; the sell handlers read it.
	 */
	EditText quantityInput;

	private TextView upgradeTitle;

	private TextView upgradeContainer;

	private TextView upgradeMoney;

	private TextView levelText;

	private TextView neighbourText;
	/**
	 * Read only in onCreateDialog, as the message of dialog 8.
	 */
	String message = "";
	boolean buyingAll = false;
	boolean busy = false;
	/**
	 * Receives the messages matched by the triples given to bindItems in onCreate.
	 */
	private Handler handler = new StoreHandler(this);

	/**
	 * Starts at -1, which no list lookup accepts; onItemClick sets it before opening dialog 7.
	 */
	int selectedIndex = -1;

	/**
	 * Reads items.get(selectedIndex), so selectedIndex must be a valid position first, never the
	 * initial -1. The quantity field is reset to the item's amount, and the income shown is
	 * feedAmount times that quantity, so feedAmount 5 and quantity 3 give 15 before formatting.
	 */
	private void updateSeeingView() {
		Bitmap bitmap = ImageCache.getInstance(getApplicationContext())
				.getBitmap(5, ((Hen) items.get(selectedIndex)).creatureId);
		this.seeingImage.setImageBitmap(bitmap);
		this.seeingAmount.setText(getResources().getString(
				R.string.store_seeing_amount, ((Hen) items.get(selectedIndex)).yieldValue));
		this.seeingUnitPrice.setText(getResources().getString(
				R.string.store_seeing_unit_per_price,
				((Hen) items.get(selectedIndex)).feedAmount));
		// The field is filled before the income line parses it back, so parseInt reads the item's
		// own yieldValue and not earlier typed text.
		quantityInput.setText(((Hen) items.get(selectedIndex)).yieldValue + "");
		this.seeingIncome.setText(getResources().getString(
				R.string.store_seeing_sum,
				MoneyFormatter.formatMoney(((Hen) items.get(selectedIndex)).feedAmount
						* Integer.parseInt(quantityInput.getText()
								.toString()))));
		// A view holds one key listener, so each call replaces the previous StoreKeyListener
		// instead of adding another.
		quantityInput.setOnKeyListener(new StoreKeyListener(this));
	}

	// Creates the gallery adapter the first time the item list arrives
	static void initAdapter(StoreActivity activity, ArrayList list) {
		// Later calls do nothing, so the gallery keeps the list first passed in; refreshing goes
		// through refreshTotals.
		if (activity.adapter == null) {
			activity.adapter = new CropStoreAdapter(activity, list);
			activity.gridView.setAdapter(activity.adapter);
		}
	}

	// Refreshes the gallery and the sum and container labels
	static void refreshTotals(StoreActivity activity) {
		// Redraws the gallery from the adapter's list, then fills both labels from Inventory's
		// static totals.
		activity.adapter.notifyDataSetChanged();
		activity.sumText.setText(activity.getResources().getString(
				R.string.store_sum,
				MoneyFormatter.formatMoney(Inventory.computeWeightedTotal())));
		activity.containerText.setText(activity.getResources().getString(
				R.string.store_container, Inventory.computeTotal(),
				Inventory.animalCount));
	}

	@Override
	public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
		// runOnUiThread posts the refresh when called from another thread and runs it at once when
		// already on the UI thread.
		this.runOnUiThread(new StoreRefreshRunnable(this));
	}

	/**
	 * Sends one sell-all request with loading shown and a money sound; options item 2 sends the
	 * same request without the sound.
	 */
	public void onBuyAllClicked(View v) {
		buyingAll = false;
		showLoading();
		FarmClient.sellAllProduce();
		SoundPlayer.getInstance(this).play(R.raw.money);
	}

	/**
	 * Sells the selected item's whole yieldValue, the amount dialog 7 shows, and then closes that
	 * dialog.
	 */
	public void onBuyAllItemClicked(View v) {
		showLoading();
		FarmClient.sellProduce(((Hen) items.get(selectedIndex)).creatureId,
				((Hen) items.get(selectedIndex)).yieldValue);
		dismissDialog(7);
		SoundPlayer.getInstance(this).play(R.raw.money);
	}

	public void onBuySomeItemClicked(View v) {
		// An empty quantity, or one that is no whole number within int range, sends nothing and
		// leaves dialog 7 open.
		int quantity = MoneyFormatter.parseAmount(this.quantityInput.getText().toString());
		if (quantity < 0)
			return;
		showLoading();
		// Sends the typed quantity.
		FarmClient.sellProduce(((Hen) items.get(selectedIndex)).creatureId, quantity);
		// dismissDialog keeps dialog 7 cached, so the next tap rebinds it through onPrepareDialog
		// instead of building a new one.
		dismissDialog(7);
		SoundPlayer.getInstance(this).play(R.raw.money);
	}

	public void onCloseClicked(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the handler for the listed PurchaseRequest triples before requestStore below
		// is sent.
		bindItems(new PurchaseRequest[] {
				new PurchaseRequest(98, 18, 120),
				new PurchaseRequest(96, 10, 2),
				new PurchaseRequest(98, 18, 92),
				new PurchaseRequest(98, 17, -1),
				new PurchaseRequest(98, 18, 90),
				new PurchaseRequest(98, 18, 93),
				new PurchaseRequest(10, -1, -1), },
				this.handler);
		setContentView(R.layout.store_activity);
		this.gridView = (Gallery) findViewById(R.id.gridViewStore);
		sumText = (TextView) this.findViewById(R.id.sum);
		containerText = (TextView) this.findViewById(R.id.container);
		gridView.setOnItemClickListener(this);
		// Sent only after the gallery and labels are found and the click listener is set.
		FarmClient.requestStore();
		showLoading();
		this.imageCache = ImageCache.getInstance(this);
		// Listens for cache type 5, the type that updateSeeingView reads item images from.
		imageCache.addListener(new int[] { 5 }, this);
	}

	/**
	 * Builds each numbered dialog once; cases 1 to 3, 7 and 8 return a dialog, while 4 to 6 only
	 * act and then fall through to super.
	 */
	@Override
	protected Dialog onCreateDialog(int resultCode) {
		Dialog dialog;
		LayoutInflater factory = LayoutInflater.from(this);
		View textEntryView;
		switch (resultCode) {
		case 1:
			// Dialog to choose store
			dialog = new DialogBuilder(this)
					.setTitle(R.string.store_dialog_title)
					.setItems(R.array.store_list,
							new StoreItemClickListener(this)).create();
			return dialog;
		case 2:
			// The views are kept in fields, but onPrepareDialog has no case 2, so the counts shown
			// are those read when this dialog is first built.
			textEntryView = factory.inflate(R.layout.upgrade_store, null);
			this.upgradeTitle = (TextView) textEntryView
					.findViewById(R.id.upgrade_title);
			this.upgradeContainer = (TextView) textEntryView
					.findViewById(R.id.upgrade_container);
			this.upgradeMoney = (TextView) textEntryView
					.findViewById(R.id.upgrade_money);
			this.levelText = (TextView) textEntryView
					.findViewById(R.id.upgrade_level);
			this.neighbourText = (TextView) textEntryView
					.findViewById(R.id.upgrade_neightbour);
			this.upgradeTitle.setText(R.string.store_upgrade_title);
			// Each upgrade line shows only when its Inventory count is nonzero; a zero count hides
			// the line with GONE so it takes no space.
			if (Inventory.perishCount != 0) {
				this.upgradeContainer.setVisibility(View.VISIBLE);
				this.upgradeContainer.setText(this.getResources().getString(
						R.string.store_upgrade_container,
						Inventory.perishCount));
			} else {
				this.upgradeContainer.setVisibility(View.GONE);
			}

			if (Inventory.fertilizerCount != 0) {
				this.upgradeMoney.setVisibility(View.VISIBLE);
				this.upgradeMoney.setText(this.getResources().getString(
						R.string.store_upgrade_money,
						MoneyFormatter.formatMoney(Inventory.fertilizerCount)));
			} else {
				this.upgradeMoney.setVisibility(View.GONE);
			}
			if (Inventory.waterCount != 0) {
				this.levelText.setVisibility(View.VISIBLE);
				this.levelText.setText(this.getResources().getString(
						R.string.store_upgrade_level, Inventory.waterCount));
			} else {
				this.levelText.setVisibility(View.GONE);
			}

			if (Inventory.wormCount != 0) {
				this.neighbourText.setVisibility(View.VISIBLE);
				this.neighbourText.setText(this.getResources().getString(
						R.string.store_upgrade_neightbour,
						Inventory.wormCount));
			} else {
				this.neighbourText.setVisibility(View.GONE);
			}
			dialog = new DialogBuilder(this)
					.setTitle(R.string.store_upgrade)
					.setCustomView(textEntryView)
					.setPositiveButton(R.string.dialog_yes,
							new StoreDialogClickListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).create();
			return dialog;
		case 3:
			dialog = new DialogBuilder(this)
					.setMessage(R.string.store_unseccesful)
					.setPositiveButton(R.string.dialog_ok, null).create();
			return dialog;

		case 4:
			// Sets RESULT_OK for the activity that started this one, before the success toast.
			this.setResult(RESULT_OK);
			Toast.makeText(getApplicationContext(),
					R.string.store_seccesful, Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(getApplicationContext(), this.getString(
					R.string.store_transfer_food, owner.maxValue),
					Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Toast.makeText(getApplicationContext(), notice.name,
					Toast.LENGTH_SHORT).show();
			break;
		case 7:
			textEntryView = factory.inflate(R.layout.seeing_store, null);
			this.seeingImage = (ImageView) textEntryView
					.findViewById(R.id.crop_seeing_img);
			this.seeingAmount = (TextView) textEntryView
					.findViewById(R.id.crop_seeing_amount);
			this.seeingUnitPrice = (TextView) textEntryView
					.findViewById(R.id.crop_seeing_unit_price);
			this.seeingIncome = (TextView) textEntryView
					.findViewById(R.id.crop_seeing_income);
			this.quantityInput = (EditText) textEntryView
					.findViewById(R.id.seeing_txtQuantity);
			// Binds the new views to the selected item; onPrepareDialog binds them again, so on
			// the first showing the binding runs twice.
			this.updateSeeingView();
			dialog = new DialogBuilder(this)
					.setTitle(((Hen) items.get(selectedIndex)).creatureName)
					.setCustomView(textEntryView).create();
			return dialog;
		case 8:
			dialog = new DialogBuilder(this).setMessage(message)
					.setPositiveButton(R.string.dialog_ok, null).create();
			return dialog;
		}

		// Reached by unknown ids and by the toast-only cases 4 to 6.
		return super.onCreateDialog(resultCode);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids match the cases in onOptionsItemSelected: 1 opens upgrade dialog 2, and 2 sells
		// all produce.
		menu.add(Menu.NONE, 1, 1, R.string.store_upgrade);
		menu.add(Menu.NONE, 2, 2, R.string.store_buy_all);
		return super.onCreateOptionsMenu(menu);
	}

	public void onCreatedFoodClicked(View v) {
		// Like onBuySomeItemClicked, but the typed quantity goes to sendIntPairWithCode98.
		int quantity = MoneyFormatter.parseAmount(this.quantityInput.getText().toString());
		if (quantity < 0)
			return;
		showLoading();
		FarmClient.sendIntPairWithCode98(((Hen) items.get(selectedIndex)).creatureId, quantity);
		dismissDialog(7);
		SoundPlayer.getInstance(this).play(R.raw.money);
	}

	@Override
	protected void onDestroy() {
		// Undoes the addListener call made in onCreate.
		this.imageCache.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Stored before showDialog so that both onCreateDialog and onPrepareDialog read the tapped
		// item.
		selectedIndex = position;
		this.showDialog(7);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			buyingAll = false;
			showLoading();
			FarmClient.sellAllProduce();
			break;
		case 1:
			this.showDialog(2);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPrepareDialog(int resultCode, Dialog dialog) {
		switch (resultCode) {
		// Runs on every showing of dialog 7, so the title and fields follow the current
		// selectedIndex even though the dialog itself is reused.
		case 7:
			((CustomAlertDialog) dialog)
					.setTitleText(((Hen) items.get(selectedIndex)).creatureName);
			this.updateSeeingView();
			break;
		}
		super.onPrepareDialog(resultCode, dialog);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Same as options item 1: opens upgrade dialog 2.
	 */
	public void onUpgradeClicked(View v) {
		this.showDialog(2);

	}

}
