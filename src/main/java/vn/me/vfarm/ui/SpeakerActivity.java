/*
 * Lists the type-0 history entries. onCreate takes the shared list from HistoryCache.historyByType
 * and hands it to a SpeakerAdapter. Tapping a row stores its position and shows dialog 1, which
 * onPrepareDialog fills with that Mail's sender and body separated by a space.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.model.Mail;
import vn.me.vfarm.policy.IWinListActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

/**
 * Speaker tab of MessageActivity: the broadcast messages kept in HistoryCache under type 0.
 */
public class SpeakerActivity extends IWinListActivity implements
		AdapterView.OnItemClickListener {
	SpeakerAdapter adapter;
	private ArrayList items;

	/**
	 * Set on each tap before showDialog(1), so onPrepareDialog and onConfirm both work on the
	 * tapped row.
	 */
	int selectedPosition;

	// remove the selected message from the list and from the cache
	void onConfirm() {
		adapter.removeAt(selectedPosition);
		adapter.notifyDataSetChanged();
		((ArrayList) HistoryCache.historyByType.get(0)).remove(selectedPosition);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setOnItemClickListener(this);
		// The cached list itself, not a copy. The cast requires entry 0 to be an ArrayList, and
		// each element to be a Mail for onPrepareDialog.
		items = (ArrayList) HistoryCache.historyByType.get(0);
		adapter = new SpeakerAdapter(this, items);
		setListAdapter(adapter);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1)
			// An empty message gives the dialog its text view, which onPrepareDialog fills.
			return new DialogBuilder(this).setMessage("").setPositiveButton(R.string.dialog_ok,
					new SpeakerDialogListener(this)).create();
		return super.onCreateDialog(id);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedPosition = position;
		showDialog(1);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 1)
			((CustomAlertDialog) dialog)
					.setMessageText(((Mail) items.get(selectedPosition)).sender
							+ " " + ((Mail) items.get(selectedPosition)).body);
		super.onPrepareDialog(id, dialog);
	}
}
