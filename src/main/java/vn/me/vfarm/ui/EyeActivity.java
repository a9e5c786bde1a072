/*
 * Shows a grid of sale entries read as Sprite objects and drives a chain of dialogs for the tapped
 * entry. onCreate binds two purchase requests to a message handler, loads the layout, calls
 * FarmClient.requestFashionForSale with 1 and shows loading; initAdapter attaches the adapter
 * once. A tap stores selectedIndex and opens an action list handled by EyeItemClickListener. The
 * detail dialog shows the entry's label and formatted height and confirms through
 * EyeBuyClickListener. Image-cache updates for id 1 trigger a refresh on the UI thread.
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

/**
 * Eye store view
 */

public class EyeActivity extends IWinActivity implements AdapterView.OnItemClickListener,
		ImageListener {
	GridView grid;
	ArrayList items;
	EyesAdapter adapter;

	/** This activity is showing or not */
	boolean resumed = true;

	/**
	 * The dialog ids are distinct but not in declaration order; showDialog and both dialog
	 * callbacks switch on them.
	 */
	private static final int EYE_DETAIL_DLG = 1;
	private static final int EYE_SUCCESS_DLG = 3;
	private static final int EYE_NOTIFY_DIALOG = 2;
	private static final int EYE_ITEM_ACTION_DLG = 4;
	private Handler handler = new EyeMessageHandler(this);
	private ImageCache dataCache;

	/**
	 * Creates the grid adapter for the loaded items, only once
	 */
	static void initAdapter(EyeActivity activity, ArrayList list) {
		// Only the first call builds the adapter; lists from later calls are ignored.
		if (activity.adapter == null) {
			activity.adapter = new EyesAdapter(activity, list);
			activity.grid.setAdapter(activity.adapter);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// Created dialogs are reused, so the message is rebuilt here from the current
		// selectedIndex; the cast needs a CustomAlertDialog.
		case EYE_DETAIL_DLG:
			((CustomAlertDialog) dialog).setMessageText(getString(
					R.string.crop_clothes, ((Sprite) items.get(selectedIndex)).label, MoneyFormatter
							.formatMoney(((Sprite) items.get(selectedIndex)).height)));
			break;
		// marqueeText is inherited rather than declared here, and its current value is shown each
		// time.
		case EYE_NOTIFY_DIALOG:
			((CustomAlertDialog) dialog).setMessageText(marqueeText);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PurchaseRequest requesst[] = {
				new PurchaseRequest(93, 507, -1),
				new PurchaseRequest(93, -1, -1) };
		bindItems(requesst, handler);
		setContentView(R.layout.clothes_activity);
		this.grid = (GridView) findViewById(R.id.gridViewStore);
		this.grid.setOnItemClickListener(this);
		FarmClient.requestFashionForSale((byte) 1);
		showLoading();

		dataCache = ImageCache.getInstance(this);
		int[] ids = { 1 };
		dataCache.addListener(ids, this);
	}

	/**
	 * -1 until the first tap; dialogs read items at this index, so it must be valid before they
	 * open.
	 */
	int selectedIndex = -1;

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		this.selectedIndex = position;
		// A tap opens the action list first, not the detail dialog.
		showDialog(EYE_ITEM_ACTION_DLG);
	}

	@Override
	protected void onDestroy() {
		dataCache.removeListener(this);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case EYE_ITEM_ACTION_DLG:
			return new DialogBuilder(this)
			.setItems(
					R.array.profile_shop_list,
					new EyeItemClickListener(
							this)).create();

		case EYE_DETAIL_DLG:
			// Built from selectedIndex at first creation and kept current by onPrepareDialog;
			// cancel has no listener and only dismisses.
			return new DialogBuilder(this)
					.setMessage(getString(
							R.string.crop_clothes, ((Sprite) items.get(selectedIndex)).label, MoneyFormatter
									.formatMoney(((Sprite) items.get(selectedIndex)).height)))
					.setPositiveButton(R.string.dialog_ok,
							new EyeBuyClickListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).create();
		case EYE_NOTIFY_DIALOG:
			return new DialogBuilder(this).setMessage(marqueeText)
					.setPositiveButton(R.string.dialog_ok, null).create();
		case EYE_SUCCESS_DLG:
			return new DialogBuilder(this)
					.setMessage(R.string.crop_clothes_succ)
					.setPositiveButton(R.string.dialog_ok, null).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
		// Posted to the UI thread so the refresh can change views.
		runOnUiThread(new EyeRefreshRunnable(this));
	}

	@Override
	protected void onPause() {
		// resumed is false between onPause and the next onResume.
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}
}
