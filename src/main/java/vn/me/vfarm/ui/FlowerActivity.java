/*
 * Shows a Gallery of crops that can be bought, opens a detail dialog with a buy button when one is
 * tapped, and reports purchase results in further dialogs. onCreate binds the handler to two
 * request descriptors, asks FarmClient for catalogue 2, shows loading and registers for image
 * cache type 5. initCropAdapter attaches a crop list to the gallery the first time it is called.
 * Selecting a gallery entry writes its price, id and buyability into static ShopActivity fields. A
 * click stores selectedIndex and opens dialog 1, which showCropDetails fills.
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

public class FlowerActivity extends IWinActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, ImageListener {
    private ImageCache cacheManager;
    /**
     * No method in this class assigns crops; every lookup below casts its elements to Hen and
     * assumes the list is already present.
     */
    ArrayList crops;
    EditText quantityInput;
    /**
     * Read by dialogs 2 and 3: count and creatureName for the success text, name for the other
     * message, so it must be set before either dialog is shown.
     */
    Item purchaseResult;
    /**
     * True between onResume and onPause; it starts true so the value also holds before the first
     * onResume.
     */
    boolean resumed = true;
    CropListAdapter cropAdapter;
    /**
     * Stays at -1 until the gallery reports a selection or a click; showCropDetails must not run
     * while it is -1, since crops.get(-1) would throw.
     */
    int selectedIndex = -1;
    Gallery cropGallery;
    private TextView cropNameView;
    private ImageView cropImageView;
    private TextView cropPriceView;
    private TextView cropTypeView;
    private TextView cropAmountView;
    private TextView cropGrownTimeView;
    private TextView cropUnitPriceView;
    private TextView cropIncomeView;
    private TextView cropLevelView;
    /**
     * Passed to bindItems in onCreate together with the request descriptors.
     */
    private Handler handler = new FlowerHandler(this);
    
    /**
     * Fills the detail dialog's views from crops.get(selectedIndex); the view fields are assigned
     * only in onCreateDialog case 1, so this must run after that inflation, which both callers
     * ensure.
     */
    private void showCropDetails() {
        cropNameView.setText(((Hen) crops.get(selectedIndex)).creatureName);
        cropPriceView.setText(getResources().getString(R.string.crop_price,
                MoneyFormatter.formatMoney(((Hen) crops.get(selectedIndex)).creaturePrice)));
        cropTypeView.setText(getResources().getString(R.string.crop_type, ((Hen) crops.get(selectedIndex)).quality));
        // Grow time is shown in hours as growHours + growDays * 24, so 2 days and 5 hours display
        // as 53.
        cropGrownTimeView.setText(getResources().getString(R.string.crop_grown_time,
                ((Hen) crops.get(selectedIndex)).growHours + ((Hen) crops.get(selectedIndex)).growDays * 24));
        cropAmountView.setText(getResources().getString(R.string.crop_amount, ((Hen) crops.get(selectedIndex)).priceTier));
        // The unit price string gets feedAmount as its first format argument and a literal 0 as
        // its second.
        cropUnitPriceView.setText(getResources().getString(R.string.crop_unit_price,
                ((Hen) crops.get(selectedIndex)).feedAmount, 0));
        // Income is priceTier times feedAmount before formatting; for example, 3 and 100 give 300.
        cropIncomeView.setText(getResources().getString(R.string.crop_income, 
                MoneyFormatter.formatMoney(((Hen) crops.get(selectedIndex)).priceTier * ((Hen) crops.get(selectedIndex)).feedAmount)));
        // The level notice appears only when requiredLevel is greater than
        // GameState.currentFarm.count, and an equal value hides it. The else branch hides it
        // explicitly because the dialog is reused and an earlier crop may have left it visible.
        if (((Hen) crops.get(selectedIndex)).requiredLevel > GameState.currentFarm.count){
            cropLevelView.setVisibility(View.VISIBLE);
            cropLevelView.setText(getResources().getString(R.string.crop_level,
                    ((Hen) crops.get(selectedIndex)).requiredLevel));
        }
        else {
            cropLevelView.setVisibility(View.GONE);
        }
        // The icon comes from Hen.getIcon with this activity as context; when cached images
        // arrive, onImageLoaded schedules a FlowerRefreshRunnable.
        cropImageView.setImageBitmap(((Hen) crops.get(selectedIndex)).getIcon(this));
    }

    // Creates the gallery adapter only once, when the crop list first arrives.
    static void initCropAdapter(FlowerActivity activity, ArrayList list) {
        if (activity.cropAdapter == null) {
            activity.cropAdapter = new CropListAdapter(activity, list);
            activity.cropGallery.setAdapter(activity.cropAdapter);
        }
    }

    @Override
    public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
        // The callback's arguments are ignored. runOnUiThread runs the refresh at once when
        // already on the UI thread and queues it there otherwise.
        runOnUiThread(new FlowerRefreshRunnable(this));
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is bound before requestCatalogue is sent further down, so it is attached
        // before the request goes out.
        bindItems(new PurchaseRequest[] {new PurchaseRequest(99, 3, 122), new PurchaseRequest(99, 3, 94)}, handler);
        setContentView(R.layout.crop_activity);
        cropGallery = (Gallery) findViewById(R.id.cropStore);
        cropGallery.setOnItemSelectedListener(this);
        cropGallery.setOnItemClickListener(this);
        // The catalogue request is sent only after the layout and the gallery listeners are in
        // place, and the loading indicator is shown right after it.
        FarmClient.requestCatalogue(2);
        showLoading();
        cacheManager = ImageCache.getInstance(this);
        // Listens to cache type 5 only; onDestroy removes this registration.
        cacheManager.addListener(new int[] { 5 }, this);
    }

    /**
     * Android calls this once per dialog id and keeps the result, then calls onPrepareDialog
     * before every showing. Text that depends on the crop or the purchase is therefore set again
     * there for later showings.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                // The inflated views are kept in fields so that showCropDetails and
                // onPrepareDialog can update this same dialog for each newly clicked crop.
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.crop_detail, null);
                cropNameView = (TextView) view.findViewById(R.id.crop_name);
                cropImageView = (ImageView) view.findViewById(R.id.crop_img);
                cropPriceView = (TextView) view.findViewById(R.id.crop_price);
                cropTypeView = (TextView) view.findViewById(R.id.crop_type);
                cropGrownTimeView = (TextView) view.findViewById(R.id.crop_grown_time);
                cropAmountView = (TextView) view.findViewById(R.id.crop_amount);
                cropUnitPriceView = (TextView) view.findViewById(R.id.crop_unit_price);
                cropIncomeView = (TextView) view.findViewById(R.id.crop_income);
                quantityInput = (EditText) view.findViewById(R.id.txtQuantity);
                cropLevelView = (TextView) view.findViewById(R.id.crop_level);
                showCropDetails();
                // The buy and close actions go to FlowerBuyClickListener and
                // FlowerDismissClickListener, each given this activity.
                dialog = new DialogBuilder(this).setCustomView(view).setPositiveButton(R.string.crop_buy,
                            new FlowerBuyClickListener(this))
                        .setNegativeButton(R.string.crop_close, new FlowerDismissClickListener(this)).create();
                break;
            case 2:
                dialog = new DialogBuilder(this).setMessage(
                        getResources().getString(R.string.crop_successful_buy, purchaseResult.count, purchaseResult.creatureName)).setPositiveButton(
                        R.string.dialog_ok, null).create();
                break;
            case 3:
                dialog = new DialogBuilder(this).setMessage(purchaseResult.name).setPositiveButton(R.string.dialog_ok,
                        null).create();
                break;
            // The warning text is fixed, so onPrepareDialog has no case for dialog 4.
            case 4:
                dialog = new DialogBuilder(this).setMessage(R.string.crop_warning).setPositiveButton(R.string.dialog_ok,
                        null).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the activity is torn down.
        cacheManager.removeListener(this);
        super.onDestroy();
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The click records the index and opens the detail dialog. onItemSelected also writes
        // selectedIndex, so the dialog shows whichever crop was last selected or clicked.
        selectedIndex = position;
        showDialog(1);
    }

    /**
     * unlocked needs both the level and the price to be within the player's reach. For example,
     * price 500 with 400 money gives false. The last selection overwrites the shared static
     * fields.
     */
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        ShopActivity.unlocked = ((Hen) crops.get(position)).requiredLevel <= GameState.currentFarm.count
                && ((Hen) crops.get(position)).creaturePrice <= GameState.currentFarm.money;
        ShopActivity.unitPrice = ((Hen) crops.get(position)).creaturePrice;
        ShopActivity.selectedItemId = ((Hen) crops.get(position)).creatureId;
        selectedIndex = position;
    }

    /**
     * With nothing selected, the shared fields fall back to not buyable, price 0 and item id -1.
     */
    public void onNothingSelected(AdapterView parent) {
        ShopActivity.unlocked = false;
        ShopActivity.unitPrice = 0;
        ShopActivity.selectedItemId = -1;
    }

    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 1:
                showCropDetails();
                break;
            case 2:
                ((CustomAlertDialog) dialog).setMessageText(getResources().getString(R.string.crop_successful_buy, purchaseResult.count, purchaseResult.creatureName));
                break;
            case 3:
                ((CustomAlertDialog) dialog).setMessageText(purchaseResult.name);
                break;
        }
    }

    protected void onResume() {
        resumed = true;
        super.onResume();
    }
}
