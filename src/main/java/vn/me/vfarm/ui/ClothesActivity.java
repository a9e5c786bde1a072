/*
 * Sells clothes from a grid. onCreate binds the handler to two request descriptors, requests the
 * fashion list with a byte argument of 2 and registers for cache type 1. A tap stores the position
 * and shows dialog 4, a list whose choices go to ClothesItemClickListener. Dialog 1 confirms a
 * purchase through ClothesBuyListener. Dialogs 2 and 3 report a message or success. Items are
 * Sprite objects read by grid position.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.model.Sprite;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class ClothesActivity extends IWinActivity implements AdapterView.OnItemClickListener , ImageListener
{
	/**
	 * True between onResume and onPause.
	 */
	boolean isActive = true;
	GridView gridView;
	ArrayList items;
	ClothesAdapter adapter;
	private Handler handler = new ClothesHandler(this);
	int selectedPosition = -1;
	/**
	 * Text for dialog 2, refreshed in onPrepareDialog because the dialog is cached.
	 */
	String message;
	private ImageCache clothesCache;	

	// Creates the adapter once, on the first list from the server.
	void showItems(final ArrayList list) {
		if (adapter == null) {
			adapter = new ClothesAdapter(this, list);
			gridView.setAdapter(adapter);
		}
	}

	@Override
    public final void onImageLoaded(final int cacheType, final int imageId, final int imageSubId) {
        // The refresh is posted through runOnUiThread because the cache callback may arrive off
        // the UI thread.
        runOnUiThread(new ClothesRefreshTask(this));
    }

	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindItems(new PurchaseRequest[]{
            new PurchaseRequest(93, 505, -1),
                    
            new PurchaseRequest(93, -1, -1)
        }, handler);
        setContentView(R.layout.clothes_activity);
        gridView = (GridView) findViewById(R.id.gridViewStore);
        gridView.setOnItemClickListener(this);
        FarmClient.requestFashionForSale((byte) 2);
        showLoading();
        
        clothesCache = ImageCache.getInstance(this);
        clothesCache.addListener(new int[] { 1 }, this);
    }
	
	
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog d;
        switch (id) {
        
        case 4:
            // Built once from the profile_shop_list array, and it opens first on each tap.
            d = new DialogBuilder(this)
                .setItems(R.array.profile_shop_list, new ClothesItemClickListener(this)).create();
            break;
            
        case 1: 
            // The message names the Sprite's label and its height field formatted by
            // MoneyFormatter, and it is refreshed in onPrepareDialog.
            d = new DialogBuilder(this)
            .setMessage(getString(R.string.crop_clothes, ((Sprite) items.get(selectedPosition)).label, MoneyFormatter.formatMoney(((Sprite) items.get(selectedPosition)).height)))
            .setPositiveButton(R.string.dialog_ok, new ClothesBuyListener(this))
            .setNegativeButton(R.string.dialog_cancel, null).create();
            break;
        
        case 2: 
            d = new DialogBuilder(this)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_ok, null).create();
            break;
            
        case 3:              
            d = new DialogBuilder(this)
            .setMessage(R.string.crop_clothes_succ)
            .setPositiveButton(R.string.dialog_ok, null).create();
        	break;
            
        default:
            d = super.onCreateDialog(id);
            break;
        }
        return d;
    }

	
    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate.
        clothesCache.removeListener(this);
        super.onDestroy();
    }
	
    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        // Stored before dialog 4 is shown, so the dialogs that follow read the item at this index.
        selectedPosition = position;
        showDialog(4);
    }


    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }
    
    @Override
    protected void onPrepareDialog(final int id, final Dialog d) {
        switch (id) {
        case 1:
            final CustomAlertDialog dialog = (CustomAlertDialog) d;
            // Recomputed on each show, because the dialog built first keeps the text of the item
            // chosen then.
            dialog.setMessageText(getString(R.string.crop_clothes, ((Sprite) items.get(selectedPosition)).label, MoneyFormatter.formatMoney(((Sprite) items.get(selectedPosition)).height)));
            
            break;
        case 2:
            final CustomAlertDialog dialog2 = (CustomAlertDialog) d;
            dialog2.setMessageText(message);
            break;
        default:
            break;
        }
        super.onPrepareDialog(id, d);
    }
    
    @Override
    protected void onResume() {
        isActive = true;
        super.onResume();
    }
}
