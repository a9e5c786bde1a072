/*
 * Shows a horizontal gallery of entries read as Fertilizer objects and a detail dialog with buy
 * and close buttons for the tapped entry. onCreate binds two purchase requests to a
 * FertilizerHandler and reuses the crop_activity layout. It then requests catalogue 3, registers
 * for image id 5 and shows loading, and initAdapter attaches the adapter once. Selecting an entry
 * publishes its lock state, price and id into ShopActivity's static fields, and tapping sets
 * selectedIndex and opens the detail dialog. Dialog views are bound on first creation and refilled
 * by showItemDetails on every showing.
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
import vn.me.vfarm.model.Fertilizer;
import vn.me.vfarm.model.Item;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

/**
 * Load fertilizer store view
 */
public class FertilizerActivity extends IWinActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, ImageListener
{
    /** Gallery in fertilizer store */
    Gallery gallery;
    /**
     * Items are cast to Fertilizer wherever they are read, so the list must hold only Fertilizer objects.
     */
    ArrayList items;
    /**
     * Null until initAdapter first runs; only that method assigns it.
     */
    FertilizerShopAdapter adapter;
    /** This activity is showing or not */
    boolean resumed = true;

    /**
     * Ids 1 to 4 pick the dialog in onCreateDialog and onPrepareDialog; the warn dialog has fixed
     * text and is not refreshed.
     */
    private static final int FERTILIZER_DETAIL_DLG = 1;
    private static final int FERTILIZER_SUCCESSFUL_DLG = 2;
    private static final int FERTILIZER_FAIL_INFO_DLG = 3;
    private static final int FERTILIZER_WARN_DLG = 4;

    private ImageCache dataCache;
    private Handler handler = new FertilizerHandler(this);

    /**
     * -1 until an entry is picked; showItemDetails calls items.get with it, so a value outside the
     * list throws.
     */
    int selectedIndex = -1;
    /**
     * Read by the success and failure dialogs, so it must be set before either is shown.
     */
    Item order;
    EditText quantityInput;

    /**
     * Creates the gallery adapter for the loaded items, only once
     */
    static void initAdapter(FertilizerActivity activity, ArrayList list) {
	if (activity.adapter == null) {
	    activity.adapter = new FertilizerShopAdapter(activity, list);
	    activity.gallery.setAdapter(activity.adapter);
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Matches CropActivity's requests except for the last value of the first one (123 here).
	PurchaseRequest requesst[] = { new PurchaseRequest(99, 3, 123),
		new PurchaseRequest(99, 3, 94) };
	bindItems(requesst, handler);
	setContentView(R.layout.crop_activity);
	/** Get the gallery control in layout */
	this.gallery = (Gallery) this.findViewById(R.id.cropStore);
	this.gallery.setOnItemSelectedListener(this);
	this.gallery.setOnItemClickListener(this);

	// Catalogue 3 is requested, where CropActivity asks for catalogue 1.
	FarmClient.requestCatalogue(3);

	dataCache = ImageCache.getInstance(this);
	int[] ids = { 5 };
	dataCache.addListener(ids, this);
	// Loading is shown after the cache listener is registered.
	showLoading();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
	switch (id) {
	case FERTILIZER_DETAIL_DLG:
	    /** Load inflate for dialog */
	    View content = LayoutInflater.from(this).inflate(R.layout.fertilizer_detail, null);

	    /** Get the views in inflate layout */
	    nameView = (TextView) content.findViewById(R.id.fertilizer_name);
	    // These lookups must finish before showItemDetails, which writes into every one of these
	    // fields.
	    imageView = (ImageView) content.findViewById(R.id.fertilizer_img);
	    priceView = (TextView) content.findViewById(R.id.fertilizer_price);
	    descriptionView = (TextView) content.findViewById(R.id.fertilizer_description);
	    quantityInput = (EditText) content.findViewById(R.id.txtQuantity);
	    showItemDetails();

	    // Buy goes to FertilizerBuyListener and close to FertilizerDismissListener, both holding
	    // this activity.
	    Dialog dialog = new DialogBuilder(this).setCustomView(content)
                    .setPositiveButton(R.string.crop_buy, new FertilizerBuyListener(this))
                    .setNegativeButton(R.string.crop_close, new FertilizerDismissListener(this)).create();
	    return dialog;
	case FERTILIZER_SUCCESSFUL_DLG:
	    return new DialogBuilder(this).setMessage(
                    getResources().getString(R.string.crop_successful_buy, order.count, order.creatureName)).setPositiveButton(R.string.dialog_ok, null).create();
	case FERTILIZER_FAIL_INFO_DLG:
	    return new DialogBuilder(this).setMessage(order.name).setPositiveButton(R.string.dialog_ok, null).create();
	case FERTILIZER_WARN_DLG:
	    return new DialogBuilder(this).setMessage(R.string.crop_warning).setPositiveButton(R.string.dialog_ok, null).create();
	}
	return super.onCreateDialog(id);
    }

    private TextView nameView;
    private ImageView imageView;
    private TextView priceView;
    private TextView descriptionView;

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
	switch (id) {
	case FERTILIZER_DETAIL_DLG:
	    // Android reuses the created dialog, so it is refilled here for the current selectedIndex.
	    showItemDetails();
	    break;
	case FERTILIZER_SUCCESSFUL_DLG:
	    ((CustomAlertDialog) dialog).setMessageText(getResources().getString(
                    R.string.crop_successful_buy, order.count, order.creatureName));
	    break;
	// The failure dialog shows order.name as its entire message.
	case FERTILIZER_FAIL_INFO_DLG:
	    ((CustomAlertDialog) dialog).setMessageText(order.name);
	    break;
	}
    }

    /**
     * Add item details to dialog before showing details dialog
     */
    private void showItemDetails() {
	nameView.setText(((Fertilizer) items.get(selectedIndex)).creatureName);
	priceView.setText(getResources().getString(R.string.crop_price,
		MoneyFormatter.formatMoney(((Fertilizer) items.get(selectedIndex)).creaturePrice)));
	descriptionView.setText(((Fertilizer) items.get(selectedIndex)).label);
	imageView.setImageBitmap(((Fertilizer) items.get(selectedIndex)).getIcon(this));
    }

    /**
     * Add enable and disable state for each item of fertilizer gallery
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
	// Unlocked only when requiredLevel <= currentFarm.count and creaturePrice <=
	// currentFarm.money; requiredLevel 2 with count 5 and price 50 with money 50 gives true.
	ShopActivity.unlocked = ((Fertilizer) items.get(position)).requiredLevel <= GameState.currentFarm.count
		&& ((Fertilizer) items.get(position)).creaturePrice <= GameState.currentFarm.money;
	ShopActivity.unitPrice = ((Fertilizer) items.get(position)).creaturePrice;
	ShopActivity.selectedItemId = ((Fertilizer) items.get(position)).creatureId;
	selectedIndex = position;

    }

    /**
     * Show item details dialog when selecting one item
     */
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
	// Set before showDialog so the details read the tapped entry.
	selectedIndex = position;
	showDialog(FERTILIZER_DETAIL_DLG);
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

    /** Track whether fertilizer activity is paused or resumed */

    @Override
    protected void onPause() {
	resumed = false;
	super.onPause();
    }

    @Override
    protected void onResume() {
	resumed = true;
	super.onResume();
    }

    @Override
    public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
	// Runs the refresher on the UI thread so it may update views.
	runOnUiThread(new FertilizerRefresher(this));
    }
}
