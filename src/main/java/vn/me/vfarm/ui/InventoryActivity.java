/*
 * A dialog-style picker for the player's held items. onCreate binds a purchase request to
 * InventoryHandler and sets up the Holdings store. If the holdings are already loaded it shows
 * them at once, otherwise it requests them through FarmClient.requestHeldItems. Tapping an item
 * returns its type, id, count and name as extras with RESULT_OK. The back key returns
 * RESULT_CANCELED. Loaded images, cache type 5, trigger InventoryRefresher on the UI thread.
 * onDestroy clears the holdings and unregisters from the image cache.
 */
package vn.me.vfarm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.Holding;
import vn.me.vfarm.model.Holdings;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IDialogActivity;
import vn.me.vfarm.views.HorizontialListView;

public class InventoryActivity extends IDialogActivity implements
		AdapterView.OnItemClickListener, ImageListener {
	public static int defaultLimit = 100;

	// display list of items
	private HorizontialListView listView;
	// contain all items
	InventoryAdapter adapter;
	/**
	 * onItemClick reads this by position, so it must match the list shown in the adapter.
	 */
	ArrayList items;

	// handler recieve message from server
	private Handler handler = new InventoryHandler(this);

	/**
	 * Image cache.
	 */
	private ImageCache imageLoader;

	/**
	 * Set false in onPause and true in onResume.
	 */
	boolean isResumed = true;
	// Result when the player holds nothing; FarmActivity then opens the shop.
	public static final int RESULT_OPEN_SHOP = RESULT_FIRST_USER;

	final void showItems(ArrayList holdings) {
		// Only the first call builds the adapter and hides the loading indicator.
		if (this.adapter == null) {
			adapter = new InventoryAdapter(this, holdings);
			listView.setListAdapter(adapter);
			hideLoading();
		}
	}

	@Override
	public final void onImageLoaded(int cacheType, int imageId,
			int imageSubId) {
		// because we cannot call invalidate from separated thread
		runOnUiThread(new InventoryRefresher(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bind list of items
		bindItems(new PurchaseRequest[] { new PurchaseRequest(98, 15, 120) },
				handler);
		setContentView(R.layout.inventory_activity);
		// get reference to listview
		listView = (HorizontialListView) findViewById(R.id.inventory_grid);
		// register click event
		listView.setOnItemClickListener(this);
		showLoading();
		// init image lookup
		imageLoader = ImageCache.getInstance((Context) this);
		// registry to listen update
		imageLoader.addListener(new int[] { 5 }, this);
		// Makes sure the holdings list exists before the loaded check below.
		if (Holdings.holdings == null) {
			Holdings.initHoldings();
		}
		if (!Holdings.loaded) {
			// start a request to ask for list of items
			FarmClient.requestHeldItems();
		} else {
			// Set before showItems, so clicks index the same list the adapter shows.
			items = Holdings.holdings;
			showItems(Holdings.holdings);
		}
	}

	@Override
	protected void onDestroy() {
		// Runs on every destroy, so each opening of the picker starts from the loaded check again.
		Holdings.clearHoldings();
		imageLoader.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// finish activity
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The seed_type extra takes its value from the item's creatureCount field.
		bundle.putInt("seed_type", ((Holding) items.get(position)).item.creatureCount);
		bundle.putInt("seed_id", ((Holding) items.get(position)).item.creatureId);
		bundle.putInt("seed_amount", ((Holding) items.get(position)).count);
		bundle.putString("seed_name", ((Holding) items.get(position)).item.creatureName);
		intent.putExtras(bundle);
		// The result is set before finish() so the caller gets these extras.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns a cancel with no data instead of passing the key on.
			setResult(RESULT_CANCELED, null);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		isResumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isResumed = true;
		super.onResume();
	}

}
