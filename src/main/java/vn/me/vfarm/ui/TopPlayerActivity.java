/*
 * Runs the top-player list screen. onCreate registers message triples with bindItems, requests the
 * list and shows loading; the static initAdapter sets the list adapter once, with the first list
 * it receives. A row tap stores selectedPosition and opens item dialog 1. Dialog 3 shows
 * topPlayer's fields and avatar, and dialog 4 takes a message whose OK button goes to
 * TopPlayerSendListener. Cache callbacks for types 1 and 4 post a TopPlayerUpdateTask to the UI
 * thread.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.model.Quest;
import vn.me.vfarm.model.Sprite;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinListActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class TopPlayerActivity extends IWinListActivity implements
		AdapterView.OnItemClickListener, ImageListener {

	private ListView listView;

	ArrayList players;
	/**
	 * onPrepareDialog reads its fields directly, so it must be non-null before dialog 3 is shown;
	 * only refreshAvatar accepts null.
	 */
	Quest topPlayer;

	/**
	 * Null until the first initAdapter call.
	 */
	TopPlayerAdapter playerAdapter;

	private ImageCache imageCache;

	/**
	 * Set by a row tap just before dialog 1 opens.
	 */
	int selectedPosition;
	private TextView nameText;
	private TextView crimeText;
	private TextView niceText;
	private TextView hornorText;

	/**
	 * This field and the four text fields come from dialog 3's layout, so refreshAvatar and
	 * onPrepareDialog case 3 need that dialog built first.
	 */
	private ImageView avatarImage;
	/**
	 * Toasted when dialog 2 is first requested, and set as that dialog's message text on each
	 * showing.
	 */
	String message;
	/**
	 * Created with dialog 4 and cleared each time that dialog is shown.
	 */
	EditText messageInput;

	private final String TAG = "TOP_PLAYER_ACTIVITY";

	private Handler handler = new TopPlayerHandler(this);

	// Creates the list adapter the first time the player list arrives
	static void initAdapter(TopPlayerActivity activity, ArrayList list) {
		// Later calls do nothing, so the adapter keeps the first list passed in.
		if (activity.playerAdapter == null) {
			activity.playerAdapter = new TopPlayerAdapter(activity, list);
			activity.setListAdapter(activity.playerAdapter);
		}
	}

	final void refreshAvatar() {
		// With no player, or a player whose steps list is empty, the avatar is cleared; otherwise
		// the first step's image comes from cache type 1.
		if (topPlayer == null || topPlayer.steps.size() <= 0) {
			this.avatarImage.setImageBitmap(null);
			return;
		}
		Bitmap bitmap = ImageCache.getInstance(getApplicationContext())
				.getBitmap(1,
						((Sprite) topPlayer.steps.get(0)).imageId);
		this.avatarImage.setImageBitmap(bitmap);
	}

	@Override
	public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
		// The cache type travels with the task; runOnUiThread runs it on the UI thread, whatever
		// thread the callback came from.
		this.runOnUiThread(new TopPlayerUpdateTask(this, cacheType));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindItems(
				new PurchaseRequest[] {
						new PurchaseRequest(98, 3, 93),
						new PurchaseRequest(98, 5, -1),
						new PurchaseRequest(98, 3, 86),
						new PurchaseRequest(98, 3, 87),
						new PurchaseRequest(10, -1, -1), }, this.handler);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(this); // listview

		FarmClient.requestTopPlayers();
		showLoading();
		this.imageCache = ImageCache.getInstance(this);
		// Type 1 is the one refreshAvatar reads.
		this.imageCache.addListener(
				new int[] { 1, 4 }, this);
	}

	@Override
	protected Dialog onCreateDialog(int resultCode) {

		Dialog dialog;
		View textEntryView;
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Cases 1, 3 and 4 return a dialog; cases 2 and 5 only show a toast and then fall through
		// to super.
		switch (resultCode) {
		case 1:
			// Dialog top players
			dialog = new DialogBuilder(this).setItems(
					R.array.top_player_list,
					new TopPlayerItemClickListener(this)).create();
			return dialog;

		case 2:
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			textEntryView = factory.inflate(R.layout.type_user_info_layout,
					null);
			this.nameText = (TextView) textEntryView.findViewById(R.id.name);
			this.crimeText = (TextView) textEntryView.findViewById(R.id.crime);
			this.niceText = (TextView) textEntryView.findViewById(R.id.nice);
			this.hornorText = (TextView) textEntryView.findViewById(R.id.hornor);

			this.avatarImage = (ImageView) textEntryView
					.findViewById(R.id.avatar_img);
			dialog = new DialogBuilder(this).setCustomView(textEntryView)
					.create();
			return dialog;
		case 5:
			Toast.makeText(getApplicationContext(),
					R.string.top_player_message_successful,
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			// Dialog to leave a message

			textEntryView = factory.inflate(R.layout.leave_message_layout, null);

			messageInput = (EditText) textEntryView
					.findViewById(R.id.content);

			dialog = new DialogBuilder(this)
					.setTitle(R.string.top_player_message)
					.setCustomView(textEntryView)
					.setPositiveButton(R.string.dialog_ok,
							new TopPlayerSendListener(this))
							.setNegativeButton(R.string.dialog_cancel, null)
							.create();

			return dialog;
		}
		return super.onCreateDialog(resultCode);
	}

	@Override
	protected void onDestroy() {
		// Undoes the addListener call made in onCreate.
		this.imageCache.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		this.selectedPosition = position;
		showDialog(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int resultCode, Dialog dialog) {
		// Runs on each showing, so the reused dialogs show the current topPlayer, an empty message
		// box and the current message.
		switch (resultCode) {
		case 3:
			this.nameText.setText(this.topPlayer.title);
			this.crimeText.setText(this.getString(R.string.top_player_crime,
					this.topPlayer.goal));
			this.niceText.setText(this.getString(R.string.top_player_nice,
					this.topPlayer.progress));
			this.hornorText.setText(this.getString(R.string.top_player_hornor,
					this.topPlayer.reward));
			this.refreshAvatar();
			break;
		case 4:
			this.messageInput.setText("");
			break;
		case 2:
			((CustomAlertDialog)dialog).setMessageText(message);
			break;
		}
		super.onPrepareDialog(resultCode, dialog);
	}

}
