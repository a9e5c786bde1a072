package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.model.Mail;
import vn.me.vfarm.policy.IWinListActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class OfflineMessageActivity extends IWinListActivity implements
		AdapterView.OnItemClickListener {

	ArrayList messages;
	MessageListAdapter messageAdapter;
	EditText leaveMessageInput;

	int selectedPosition;

	// Removes the selected message from the list and from the message history.
	static void removeSelectedMessage(OfflineMessageActivity activity) {
		activity.messageAdapter.removeItem(activity.selectedPosition);
		activity.messageAdapter.notifyDataSetChanged();
		((ArrayList) HistoryCache.historyByType.get(1)).remove(activity.selectedPosition);
		if (((ArrayList) HistoryCache.historyByType.get(1)).size() <= 0) {
			HistoryCache.hasNewMessages = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = getListView();
		listView.setOnItemClickListener(this);
		messages = (ArrayList) HistoryCache.historyByType.get(1);
		messageAdapter = new MessageListAdapter(this, messages);
		setListAdapter(messageAdapter);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case 1:
				return new DialogBuilder(this).setMessage(
						((Mail) messages.get(selectedPosition)).body).setPositiveButton(
						R.string.message_chat, new OfflineReplyClickListener(this)).setNeutralButton(
						R.string.message_answer, new OfflineShowDialogClickListener(this)).setNegativeButton(
						R.string.message_close, new OfflineCancelClickListener(this)).create();
		case 2:
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View leaveMessageView = li.inflate(
						R.layout.farm_leave_message_layout, null);

				leaveMessageInput = (EditText) leaveMessageView
						.findViewById(R.id.txtUser);

				return new DialogBuilder(this)
						.setCustomView(leaveMessageView)
						.setPositiveButton(
								R.string.dialog_send,
								new OfflineSendClickListener(this))
									.setNegativeButton(
											R.string.dialog_cancel,
											null).create();
		case 3:
			Toast
			.makeText(getApplicationContext(),
					R.string.farm_send_message_successful,
					Toast.LENGTH_SHORT).show();
		default:
				return super.onCreateDialog(id);

		}

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.message_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		selectedPosition = position;
		showDialog(1);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.clear:
	        messageAdapter.clear();
	        messageAdapter.notifyDataSetChanged();
	        ArrayList<Mail> offlineMessage = (ArrayList<Mail>) HistoryCache.historyByType.get(1);
	        offlineMessage.clear();
	        HistoryCache.hasNewMessages = false;
	        break;
	    case R.id.message_exit:
	        this.finish();
	        break;
	    default:
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((CustomAlertDialog) dialog).setMessageText(((Mail) messages.get(selectedPosition)).body);
			break;
		case 2:
			leaveMessageInput.setText("");
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

}
