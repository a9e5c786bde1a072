/*
 * Runs a gallery shop of avatar items bought with farm money. onCreate passes the handler to
 * bindItems with two request descriptors, asks FarmClient for the avatar shop list and shows a
 * loading state. Clicking an item picks a confirm dialog or a no-money dialog, and selecting one
 * copies its price and kind into static fields on ShopActivity and ShopBarnActivity. The items
 * list is read by gallery position, so it must follow the adapter's order. Image-cache callbacks
 * post a refresh task to the UI thread, and the cache listener lives from onCreate to onDestroy.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import java.util.ArrayList;

import vn.me.barn.ui.ShopBarnActivity;
import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.model.ShopItem;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class AvatarShopActivity extends IWinActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, ImageListener {
    Gallery gallery;
    /**
     * Read by position in the click, select and dialog code, so an index from the gallery must be
     * valid in this list.
     */
    ArrayList items;
    /** The handler. */
    private Handler handler = new AvatarShopHandler(this);
    /** The selected position. */
    int selectedPosition = -1;
    /**
     * True between onResume and onPause, and false while the activity is paused.
     */
    boolean isActive = true;
    AvatarShopAdapter adapter;
    private ImageCache avatarCache;

    // Creates the adapter once, on the first list from the server.
    void showItems(final ArrayList list) {
        if (adapter == null) {
            adapter = new AvatarShopAdapter(this, list);
            gallery.setAdapter(adapter);
        }
    }
    
    @Override
    public final void onImageLoaded(final int cacheType, final int imageId, final int imageSubId) {
        // The callback may arrive off the UI thread, so the refresh runs through runOnUiThread,
        // which runs it at once when already on the UI thread and posts it otherwise.
        runOnUiThread(new AvatarShopRefreshTask(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindItems(new PurchaseRequest[] { 
                new PurchaseRequest(39, -1, -1),
                new PurchaseRequest(43, -1, -1)
            }, handler);
        setContentView(R.layout.crop_activity);
        gallery = (Gallery) findViewById(R.id.cropStore);
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);
        FarmClient.requestAvatarShop();
        showLoading();
        // The listener added here is removed in onDestroy, so the two calls must stay paired.
        avatarCache = ImageCache.getInstance(this);
        avatarCache.addListener(
                new int[] { 4 }, this
            );
    }
    
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog d;
        switch (id) {
        case 1:
            // Built only on the first showDialog(1), with the name of the item selected then;
            // onPrepareDialog refreshes the text on later shows.
            d = new DialogBuilder(this)
            .setMessage(getString(R.string.crop_confirmation, ((ShopItem) items.get(selectedPosition)).name))
            .setPositiveButton(R.string.dialog_ok, new AvatarShopBuyListener(this))
            .setNegativeButton(R.string.dialog_cancel, null).create();
            break;

        case 2:
            // Shown from onItemClick when the farm money is below the price.
            d = new DialogBuilder(this)
            .setMessage(R.string.crop_no_money).create();
            break;
            
        // Id 3 is never shown from the code in this class.
        case 3:
        	d = new DialogBuilder(this)
            	.setMessage(R.string.crop_successful_avatar_buy)
            	.setPositiveButton(R.string.dialog_ok, null).create();
        	break;
            
        default:
            d = super.onCreateDialog(id);
            break;
        }
        return d;
    }
    
    @Override
    protected void onPrepareDialog(final int id, final Dialog d) {
        // Dialog 1 is built once, so the item picked since is named here.
        if (id == 1)
            ((CustomAlertDialog) d).setMessageText(getString(R.string.crop_confirmation, ((ShopItem) items.get(selectedPosition)).name));
        super.onPrepareDialog(id, d);
    }

    @Override
    protected void onDestroy() {
        avatarCache.removeListener(this);
        super.onDestroy();
    }
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        selectedPosition = position;
        // Uses >=, so with money of 50 and a price of 50 the buy confirmation opens, while
        // onItemSelected marks the same item as not unlocked.
        final boolean affordable = GameState.getFarmMoney() >= ((ShopItem) items.get(selectedPosition)).price;
        if (affordable) {
            showDialog(1);
        } else {
            showDialog(2);
        }
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // The check is strict: with money of 50 and a price of 50, unlocked is false.
        ShopActivity.unlocked = GameState.getFarmMoney() > ((ShopItem) items.get(position)).price;
        ShopActivity.unitPrice = ((ShopItem) items.get(position)).price;
        ShopActivity.selectedItemId = ((ShopItem) items.get(position)).kind;
        ShopBarnActivity.unlocked = GameState.getFarmMoney() > ((ShopItem) items.get(position)).price;
        ShopBarnActivity.unitPrice = ((ShopItem) items.get(position)).price;
        ShopBarnActivity.selectedItemId = ((ShopItem) items.get(position)).kind;
        selectedPosition = position;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        // With no selection, both shops are reset to locked, a price of 0 and an item id of -1.
        ShopActivity.unlocked = false;
        ShopActivity.unitPrice = 0;
        ShopActivity.selectedItemId = -1;
        ShopBarnActivity.unlocked = false;
        ShopBarnActivity.unitPrice = 0;
        ShopBarnActivity.selectedItemId = -1;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isActive = true;
        super.onResume();
    }
}
