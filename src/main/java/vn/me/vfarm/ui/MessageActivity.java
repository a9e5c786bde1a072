package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import vn.me.vfarm.R;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.policy.IWinTabActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class MessageActivity extends IWinTabActivity {
	private TabHost tabHost;
	String dialogMessage;
	private Handler handler3 = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int activeTab = 0;
		if (getIntent() != null) {
			activeTab = getIntent().getIntExtra("tabindex", 0);
		}
		setContentView(R.layout.message_activity);
		this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
		this.tabHost.setup(getLocalActivityManager());
        PurchaseRequest[] requests = new PurchaseRequest[] {
		  new PurchaseRequest(10, -1, -1)
        };
        setFilters(requests, handler3);

		hideTitleBar();

		Intent intentToMessage = new Intent().setClass(this,
				OfflineMessageActivity.class);
		TabHost.TabSpec tabspecMessage = this.tabHost.newTabSpec("message")
				.setIndicator(createTabIndicator(getString(R.string.message_message)))
				.setContent(intentToMessage);
		
		this.tabHost.addTab(tabspecMessage);
		
		Intent intentToFriend = new Intent().setClass(this,
				FriendMessageActivity.class);
		TabHost.TabSpec tabspecFriend = this.tabHost.newTabSpec("friend")
				.setIndicator(createTabIndicator(getString(R.string.message_friend)))
				.setContent(intentToFriend);
		this.tabHost.addTab(tabspecFriend);

		Intent intentToGift = new Intent().setClass(this,
				GiftActivity.class);
		TabHost.TabSpec tabspecGift = this.tabHost.newTabSpec("gift")
				.setIndicator(createTabIndicator(getString(R.string.message_gift)))
				.setContent(intentToGift);
		this.tabHost.addTab(tabspecGift);

		Intent intentToSpeaker = new Intent()
				.setClass(this, SpeakerActivity.class);
		TabHost.TabSpec tabspecSpeaker = this.tabHost.newTabSpec("speaker")
				.setIndicator(createTabIndicator(getString(R.string.message_speaker)))
				.setContent(intentToSpeaker);
		this.tabHost.addTab(tabspecSpeaker);

		this.tabHost.setCurrentTab(activeTab);

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case 1:
				return new DialogBuilder(this).setMessage(
						this.dialogMessage).setPositiveButton(R.string.dialog_ok,
						(DialogInterface.OnClickListener) null).create();
		default:
				return super.onCreateDialog(id);

		}

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Dialog 1 is built once, so each later server text is put into it here.
		if (id == 1)
			((CustomAlertDialog) dialog).setMessageText(this.dialogMessage);
	}

	private View createTabIndicator(String tabName){
		LayoutInflater inflater = LayoutInflater.from(this);
	    View view = inflater.inflate(R.layout.tag_bg, null);
	    TextView tv = (TextView) view.findViewById(R.id.tabsText);
	    tv.setText(tabName);
	    return view;
	}
}
