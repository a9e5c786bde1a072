/*
 * Shows the player's owned clothes in a grid, reusing the clothes layout. onCreate binds the
 * handler to two request descriptors, requests the owned fashion with a byte argument of 2, shows
 * loading and registers for cache type 1. showItems puts the list in the grid once. A tap only
 * records the position. Both dialog methods defer every id to the superclass.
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
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinActivity;

public class ClothesStoreActivity extends IWinActivity implements AdapterView.OnItemClickListener, ImageListener {
    /**
     * True between onResume and onPause.
     */
    boolean isActive = true;
    
    GridView gridView;
    
    ArrayList items;
    
    ShopItemAdapter adapter;
    
    private ImageCache storeCache; 
    
    private Handler handler = new ClothesStoreHandler(this);
    
    /**
     * Written on each tap, but no code in this class reads it.
     */
    private int selectedPosition = -1;
    
    String message;

    // Creates the adapter once, on the first list from the server.
    void showItems(final ArrayList list) {
        if (adapter == null) {
            adapter = new ShopItemAdapter(this, list);
            gridView.setAdapter(adapter);
        }
    }
    
    @Override
    public final void onImageLoaded(final int cacheType, final int imageId, final int imageSubId) {
        // The refresh is posted to the UI thread because the cache callback may come from another
        // thread.
        runOnUiThread(new ClothesStoreRefresher(this));
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindItems(new PurchaseRequest[] {
            new PurchaseRequest(93, 510, -1),
                    
            new PurchaseRequest(93, -1, -1)
        }, handler);
        setContentView(R.layout.clothes_activity);
        gridView = (GridView) findViewById(R.id.gridViewStore);
        gridView.setOnItemClickListener(this);
        FarmClient.requestOwnedFashion((byte) 2);
        showLoading();
        
        storeCache = ImageCache.getInstance(this);
        storeCache.addListener(new int[] { 1 }, this);
    }
    
    /**
     * Has no ids of its own, so every id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        final Dialog d;
        switch (id) {
        default:
            d = super.onCreateDialog(id);
            break;
        }
        return d;
    }
    
    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate.
        storeCache.removeListener(this);
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        selectedPosition = position;
    }
    
    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }
    
    @Override
    protected void onPrepareDialog(final int id, final Dialog d) {
        switch (id) {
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
