/*
 * A shop grid of fashion items for sale. onCreate binds two purchase requests to HairHandler and
 * calls FarmClient.requestFashionForSale with 3. It shows loading and registers with the image
 * cache for type 1. showItems builds the grid adapter on the first list it gets. Tapping an item
 * saves its position and opens option dialog 4. The other dialogs are 1, a price confirmation
 * built from the selected Sprite's label and height; 2, the inherited marqueeText; and 3, a
 * success message. Loaded images trigger HairRefreshTask on the UI thread. isResumed follows pause
 * and resume.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class HairActivity extends IWinActivity implements
		AdapterView.OnItemClickListener, ImageListener {
	// handler recieve message from server
	private Handler handler = new HairHandler(this);
	GridView gridView;
	HairAdapter adapter;
	// image cache
	private ImageCache imageLoader;
	/**
	 * Not assigned in this class. The dialogs read it at selectedPosition, so it must hold Sprite
	 * objects in grid order before dialog 1 opens.
	 */
	ArrayList items;
	// contain index of selected cloth
	int selectedPosition = -1;
	/**
	 * Starts true and is set false in onPause and true again in onResume.
	 */
	boolean isResumed = true;

	// create the adapter once the list has arrived
	static void showItems(HairActivity activity, ArrayList list) {
		// Only the first list builds an adapter. Later calls leave the grid as it is.
		if (activity.adapter == null) {
			activity.adapter = new HairAdapter(activity, list);
			activity.gridView.setAdapter(activity.adapter);
		}
	}

	@Override
	public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
		// because we cannot call invalidate from separated thread
		runOnUiThread(new HairRefreshTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PurchaseRequest[] requests = new PurchaseRequest[] {
				new PurchaseRequest(93, 506, -1),
				new PurchaseRequest(93, -1, -1) };
		bindItems(requests, handler);
		setContentView(R.layout.clothes_activity);
		// get reference to grid view
		gridView = (GridView) findViewById(R.id.gridViewStore);
		// register click event
		gridView.setOnItemClickListener(this);
		// ask server for list of items
		FarmClient.requestFashionForSale((byte) 3);
		showLoading();
		// The listener is removed again in onDestroy, so the cache stops calling back into this
		// activity once it is destroyed.
		imageLoader = ImageCache.getInstance((Context) this);
		// registry for live update
		imageLoader.addListener(new int[] { 1 }, this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// The price is the selected Sprite's height field, passed through
			// MoneyFormatter.formatMoney and put into the crop_clothes string together with the
			// label.
			dialog = new DialogBuilder(this)
					.setMessage(
							getString(R.string.crop_clothes, ((Sprite) items
									.get(selectedPosition)).label,
									MoneyFormatter.formatMoney(((Sprite) items
											.get(selectedPosition)).height)))
					.setPositiveButton(R.string.dialog_ok,
							new HairDialogClickListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).create();
			break;
		case 2:
			// Uses whatever marqueeText holds when the dialog is first created. onPrepareDialog
			// refreshes it each time the dialog is shown.
			dialog = new DialogBuilder(this).setMessage(marqueeText)
					.setPositiveButton(R.string.dialog_ok,
							(DialogInterface.OnClickListener) null).create();
			break;
		case 3:
			dialog = new DialogBuilder(this)
					.setMessage(R.string.crop_clothes_succ)
					.setPositiveButton(R.string.dialog_ok,
							(DialogInterface.OnClickListener) null).create();
			break;
		case 4:
			// show list of option
			dialog = new DialogBuilder(this).setItems(
					R.array.profile_shop_list,
					new HairItemClickListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		imageLoader.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedPosition = position;
		// Opens the option list and does not buy right away. The chosen option goes to
		// HairItemClickListener, which can use selectedPosition.
		showDialog(4);
	}

	@Override
	protected void onPause() {
		isResumed = false;
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((CustomAlertDialog) dialog).setMessageText(getString(
					R.string.crop_clothes,
					((Sprite) items.get(selectedPosition)).label,
					MoneyFormatter.formatMoney(((Sprite) items.get(selectedPosition)).height)));
			break;
		case 2:
			((CustomAlertDialog) dialog).setMessageText(this.marqueeText);
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		isResumed = true;
		super.onResume();
	}
}
