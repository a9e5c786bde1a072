/*
 * Lets the player pick one held item from a horizontal list and returns it to the calling activity
 * as a result. onCreate binds one purchase request, shows loading, listens for type 7 images and
 * asks FarmClient for held items. setupAdapter attaches the list once it arrives, and a click
 * returns the item's id, name and count.
 */
package vn.me.barn.ui;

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
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IDialogActivity;
import vn.me.vfarm.views.HorizontialListView;

public class InventoryBarnActivity extends IDialogActivity implements
		AdapterView.OnItemClickListener, ImageListener {

	HorizontialListView inventoryList;
	ArrayList inventoryItems;
	InventoryAdapter inventoryAdapter;
	private ImageCache imageCache;
	boolean resumed = true;

	private Handler handler = new InventoryBarnHandler(this);

	// Creates the list adapter once the inventory has arrived
	static void setupAdapter(InventoryBarnActivity activity, ArrayList list) {
		// Only the first call does anything; with a null list the adapter is still created but not
		// attached, and loading is hidden either way.
		if (activity.inventoryAdapter == null) {
			activity.inventoryAdapter = new InventoryAdapter(activity, list);
			if (list != null) {
				activity.inventoryList.setListAdapter(activity.inventoryAdapter);
			}
			activity.hideLoading();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PurchaseRequest[] requests = new PurchaseRequest[1];
		requests[0] = new PurchaseRequest(98, 15, 120);

		bindItems(requests, handler);

		setContentView(R.layout.inventory_activity);
		inventoryList = (HorizontialListView) findViewById(R.id.inventory_grid);
		inventoryList.setOnItemClickListener(this);
		showLoading();
		imageCache = ImageCache.getInstance(this);
		int[] ids = { 7 };
		imageCache.addListener(ids, this);
		FarmClient.requestHeldItems();
		// Result 0 is RESULT_CANCELED, which stays in effect until a row is clicked.
		setResult(0);
	}

	@Override
	protected void onDestroy() {
		imageCache.removeListener(this);
		super.onDestroy();
	}

	@Override
	public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
		runOnUiThread(new InventoryRefreshRunnable(this));
	}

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
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// The extras keys food_id, food_name and food_amount carry the Holding's item id, item
		// name and count; RESULT_OK followed by finish returns them to the caller.
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		int foodId = ((Holding) inventoryItems.get(position)).item.creatureId;
		String foodName = ((Holding) inventoryItems.get(position)).item.creatureName;
		int amount = ((Holding) inventoryItems.get(position)).count;
		extras.putInt("food_id", foodId);
		extras.putString("food_name", foodName);
		extras.putInt("food_amount", amount);
		intent.putExtras(extras);
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
			// Only delegates, so Back and other keys behave as in IDialogActivity.
			return super.onKeyDown(keyCode, event);
	}
}
