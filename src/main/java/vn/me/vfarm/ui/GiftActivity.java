/*
 * Shows the gift mails stored in HistoryCache.historyByType under key 2 as a list. onCreate takes
 * that cached list and builds the adapter from it. Tapping a row saves its position and opens
 * dialog 1. onPrepareDialog fills that dialog with the mail's sender and body, and its OK button
 * is handled by GiftDialogClickListener. removeSelectedGift and the clear menu item drop entries
 * from both the adapter and the cache. Each resets HistoryCache.hasNewGifts once no gift is left.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.model.Mail;
import vn.me.vfarm.policy.IWinListActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class GiftActivity extends IWinListActivity implements
		AdapterView.OnItemClickListener {
	OfflineMessageAdapter adapter;
	// contain all messages which is going to be displayed on screen
	private ArrayList items;

	/**
	 * Set by onItemClick before dialog 1 opens. Both onPrepareDialog and removeSelectedGift use it
	 * as an index, so it must still point at a valid row.
	 */
	int selectedPosition;

	// remove the selected gift from the list and from the cache
	static void removeSelectedGift(GiftActivity activity) {
		activity.adapter.removeItem(activity.selectedPosition);
		activity.adapter.notifyDataSetChanged();
		((ArrayList) HistoryCache.historyByType.get(2))
				.remove(activity.selectedPosition);
		// The new-gift flag drops only when the last cached gift has been removed. For example,
		// removing one of two gifts leaves the flag set.
		if (((ArrayList) HistoryCache.historyByType.get(2)).size() <= 0) {
			HistoryCache.hasNewGifts = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setOnItemClickListener(this);
		// show all messages
		items = (ArrayList) HistoryCache.historyByType.get(2);
		adapter = new OfflineMessageAdapter(this, items);
		setListAdapter(adapter);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than 1 fall through to the superclass.
		Dialog dialog = null;
		switch (id) {
		case 1:
			DialogBuilder builder = new DialogBuilder(this);
			// An empty message gives the dialog its text view, which onPrepareDialog fills.
			builder.setMessage("");
			builder.setPositiveButton(R.string.dialog_ok,
					new GiftDialogClickListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.message_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedPosition = position;
		showDialog(1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.message_exit:
			finish();
			break;
		case R.id.clear:
			adapter.clear();
			adapter.notifyDataSetChanged();
			((ArrayList) HistoryCache.historyByType.get(2)).clear();
			HistoryCache.hasNewGifts = false;
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			// get selected item
			((CustomAlertDialog) dialog)
					.setMessageText(((Mail) items.get(selectedPosition)).sender
							+ " "
							+ ((Mail) items.get(selectedPosition)).body);
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

}
