/*
 * A grid of the player's owned fashion items. onCreate binds two purchase requests to
 * HairStoreHandler and calls FarmClient.requestOwnedFashion with 3. It then shows loading and
 * registers with the image cache for type 1. showItems builds the grid adapter on the first list
 * only. Image callbacks post HairStoreRefreshTask to the UI thread. Item clicks only record the
 * position. onCreateDialog and onPrepareDialog just defer to the superclass.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.Context;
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

public class HairStoreActivity extends IWinActivity implements
		AdapterView.OnItemClickListener, ImageListener {
	/**
	 * Given to bindItems in onCreate together with the two purchase requests.
	 */
	private Handler handler = new HairStoreHandler(this);

	// display list of items
	GridView gridView;
	HairStoreAdapter adapter;

	/**
	 * Not assigned in this class.
	 */
	ArrayList items;

	// image cache
	private ImageCache imageLoader;

	String pendingText;
	/**
	 * Set false in onPause and true again in onResume.
	 */
	boolean isResumed = true;

	// position which be selected by user
	private int selectedPosition = -1;

	// create the adapter once the list has arrived
	static void showItems(HairStoreActivity activity, ArrayList list) {
		// A second list is ignored once the adapter exists.
		if (activity.adapter == null) {
			activity.adapter = new HairStoreAdapter(activity, list);
			activity.gridView.setAdapter(activity.adapter);
		}
	}

	@Override
	public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
		// because we cannot call invalidate from separated thread
		runOnUiThread(new HairStoreRefreshTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PurchaseRequest[] requests = new PurchaseRequest[] {
				new PurchaseRequest(93, 511, -1),
				new PurchaseRequest(93, -1, -1) };
		bindItems(requests, handler);

		setContentView(R.layout.clothes_activity);
		// get reference to grid view
		gridView = (GridView) findViewById(R.id.gridViewStore);
		// register click event
		gridView.setOnItemClickListener(this);
		// ask server for list of items
		FarmClient.requestOwnedFashion((byte) 3);
		showLoading();
		// The listener added here is removed in onDestroy.
		imageLoader = ImageCache.getInstance((Context) this);
		// registry for live update
		imageLoader.addListener(new int[] { 1 }, this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		dialog = super.onCreateDialog(id);
		return dialog;
	}

	@Override
	protected void onDestroy() {
		imageLoader.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only stores the position. No dialog or request follows in this class.
		selectedPosition = position;
	}

	@Override
	protected void onPause() {
		isResumed = false;
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		isResumed = true;
		super.onResume();
	}

}
