/*
 * Shows a grid filled through a message handler after onCreate binds two purchase requests and
 * calls FarmClient.requestOwnedFashion with 1. initAdapter attaches the adapter once. Taps only
 * record selectedIndex, and both dialog callbacks defer to the superclass. Image-cache updates for
 * id 1 trigger a refresh on the UI thread until onDestroy unregisters the listener.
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

/**
 * Eye store view
 */

public class EyeStoreActivity extends IWinActivity implements AdapterView.OnItemClickListener,
		ImageListener {
	GridView grid;
	ArrayList items;
	EyeStoreAdapter adapter;
	String message;
	/** This activity is showing or not */
	boolean resumed = true;

	private Handler handler = new EyeStoreMessageHandler(this);
	private int selectedIndex = -1;
	private ImageCache dataCache;

	/**
	 * Creates the grid adapter for the loaded items, only once
	 */
	static void initAdapter(EyeStoreActivity activity, ArrayList list) {
		// The null check keeps the first adapter; lists from later calls are ignored.
		if (activity.adapter == null) {
			activity.adapter = new EyeStoreAdapter(activity, list);
			activity.grid.setAdapter(activity.adapter);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same shape as EyeActivity's requests, differing only in the middle value of the first
		// request (512 here).
		PurchaseRequest requesst[] = {
				new PurchaseRequest(93, 512, -1),
				new PurchaseRequest(93, -1, -1) };
		bindItems(requesst, handler);
		setContentView(R.layout.clothes_activity);
		this.grid = (GridView) findViewById(R.id.gridViewStore);
		this.grid.setOnItemClickListener(this);
		// Uses the same clothes_activity layout and grid id as EyeActivity; the data request is
		// what differs.
		FarmClient.requestOwnedFashion((byte) 1);
		showLoading();

		dataCache = ImageCache.getInstance(this);
		// Listens for image id 1 only; the matching removeListener runs in onDestroy.
		int[] ids = { 1 };
		dataCache.addListener(ids, this);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		this.selectedIndex = position;

	}

	@Override
	protected void onDestroy() {
		dataCache.removeListener(this);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
		// Posted through runOnUiThread so grid updates happen on the UI thread.
		runOnUiThread(new EyeStoreRefreshTask(this));
	}

	@Override
	protected void onPause() {
		// resumed is false from onPause until the next onResume.
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}
}
