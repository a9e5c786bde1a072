/*
 * Runs the farm screen, which shows either the player's own farm or a visited one; FarmManager's
 * needsSave flag picks between GameState.currentFarm and GameState.otherFarm in most branches.
 * onCreate wires the user panel, farm view and control bar to listener objects that hold this
 * activity, registers for image cache types 4, 5 and 6, and binds purchase requests to the
 * handler. Layout button handlers and menu items open managed dialogs or other activities. Results
 * come back through onActivityResult by request code (3, 5, 6, 7, 11), using fields such as
 * shownMoney, the seed fields and friendId that the launching methods set beforehand. inForeground
 * is cleared whenever another screen is launched, and onPause releases the looping background
 * music only while it is still set.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.FieldPlot;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.model.Holdings;
import vn.me.vfarm.model.Plant;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.model.Quest;
import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.util.SoundPlayer;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.FarmControlListener;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.policy.UserPanelListener;
import vn.me.vfarm.policy.WindowItemCallback;
import vn.me.vfarm.views.ControlView;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;
import vn.me.vfarm.views.FarmView;
import vn.me.vfarm.views.OnIntEventListener;
import vn.me.vfarm.views.UserInfo;

public class FarmActivity extends IWinActivity implements View.OnClickListener,
		ImageListener {
	/**
	 * Ids for the managed dialog API. showDialog builds each one once in onCreateDialog, and
	 * onPrepareDialog then refreshes it before every show.
	 */
	private static final int DIALOG_INFO_FARM = 1;
	private static final int DIALOG_COMMENT_SENT = 2;
	private static final int DIALOG_CHAT = 3;
	private static final int DIALOG_TOP_PLAYER_MAKEFRIEND = 4;
	private static final int DIALOG_AVATAR_LOADING = 5;
	private static final int DIALOG_WORM = 6;
	private static final int DIALOG_CROP_ERROR_OCCUPIED = 7;
	private static final int DIALOG_FARM_EMPTY_CROP = 8;
	private static final int DIALOG_FARM_BUY_PLACE = 9;
	private static final int DIALOG_LOADING_RELAY = 10;
	private static final int DIALOG_CONFIRM = 11;
	private static final int DIALOG_NO_SEEDS = 12;
	private static final int DIALOG_INSECT_LIMIT = 13;
	private static final int DIALOG_WEED_ZERO = 14;
	private static final int DIALOG_WEED_LIMIT = 15;
	private static final int DIALOG_STEAL_LIMIT = 16;
	private static final int DIALOG_LOADING_ACTIVITY_RESULT = 17;
	private static final int DIALOG_TOP_PLAYER_INFO = 18;
	private static final int DIALOG_UPDATE_ROOT = 19;
	private static final int DIALOG_FARM_MENU = 20;
	private static final int DIALOG_FARM_FRIEND = 21;

	/**
	 * Request code for ChangingAvatar; its branch in onActivityResult falls through into the shop
	 * branch for request 6.
	 */
	private final int REQUEST_CHANGE_AVATAR = 5;

	private final String logTag = "FARM_ACTIVITY";

	ControlView controlView;
	private UserInfo userInfo;
	FarmView farmView;

	private ImageView exitButton;

	private LinearLayout plantInfoLayout;

	private TextView moneyText;
	private TextView levelText;
	/**
	 * seedType, seedId and seedAmount are set when the inventory returns (request 11); onSeedUsed
	 * counts seedAmount down and clears the selection at zero.
	 */
	int seedType;
	int seedId;
	int seedAmount;
	EditText commentInput;
	EditText friendInput;
	/**
	 * Recomputed on each show of the buy-place dialog; it stays true only when both money and
	 * level requirements are met.
	 */
	boolean canBuy;

	/**
	 * Must be set before DIALOG_TOP_PLAYER_INFO is shown, because onPrepareDialog reads its title,
	 * goal, progress and reward.
	 */
	Quest playerInfo;
	private TextView nameText;
	private TextView userLevelText;
	private TextView expText;
	private TextView crimeText;
	private TextView niceText;
	private TextView honorText;
	private ImageView avatarImage;
	/**
	 * pendingMessage, confirmMessage and infoMessage feed dialogs 5, 10 and 17; set them before
	 * showDialog, since the dialog copies the current value when it is prepared.
	 */
	String pendingMessage;
	String confirmMessage;
	String infoMessage;
	/**
	 * Id of the visited farm: the intent's friend_id (default -1) on a visit, 0 after Back returns
	 * home; the friend-list result skips reloading when the chosen id equals it.
	 */
	int friendId;
	/**
	 * Money snapshot taken when the shop opens, so the shop result can tell whether the panel
	 * needs refreshing.
	 */
	private long shownMoney = GameState.getFarmMoney();
	private FarmClient gameManager;

	private ImageCache imageCache;

	private MediaPlayer bgMusic;
	/**
	 * inForeground is false while a screen launched from here is on top; isStarted spans onResume
	 * to onStop, and paused spans onPause to onResume.
	 */
	boolean inForeground;
	boolean isStarted;
	boolean paused;

	/**
	 * Set by requestExperience; nothing in this class clears it.
	 */
	boolean experienceRequested = false;

	/**
	 * Type 4 posts a refresh with no ids, type 5 passes the image id, and type 6 passes both the
	 * image id and the sub id to their runnables.
	 */
	@Override
	public void onImageLoaded(int cacheType, int imageId, int imageSubId) {
		// Only cache types 4, 5 and 6 are registered in onCreate. Each is posted with runOnUiThread so
		// the view work runs on the UI thread, whichever thread delivers the callback.
		switch (cacheType) {
		case 4:
			runOnUiThread(new FarmRefreshRunnable(this));
			break;
		case 5:
			runOnUiThread(new FarmIndexRunnable(this, imageId));
			break;
		case 6:
			runOnUiThread(new FarmUpdateRunnable(this, imageId, imageSubId));
			break;
		default:
			break;
		}
	}

	/** Opens the shop. */
	final void openShop() {
		// Same steps as onShopClicked; onActivityResult also calls this when the inventory returns
		// RESULT_OPEN_SHOP.
		Intent seedShop = new Intent(FarmActivity.this, ShopActivity.class);
		// The money is taken before opening the shop (request 6). On return, onActivityResult
		// refreshes the user panel only if this value has changed.
		shownMoney = GameState.getFarmMoney();
		startActivityForResult(seedShop, 6);
		// Cleared so that the coming onPause keeps the background music alive while the shop is
		// open.
		inForeground = false;
	}

	/**
	 * Copies the stage of GameState.currentFarm into turnState, so currentFarm must already be
	 * loaded.
	 */
	final void syncTurnState() {
		turnState = GameState.currentFarm.stage;
	}

	/**
	 * Avatar changes are offered only on the player's own farm; on a visited farm the tap does
	 * nothing.
	 */
	public void onAvatarClicked(View v) {
		if (FarmManager.getInstance().needsSave) {
			startActivityForResult(new Intent(this, ChangingAvatar.class),
					REQUEST_CHANGE_AVATAR);
			inForeground = false;
		}
	}

	/**
	 * These menu handlers call dismissDialog(DIALOG_UPDATE_ROOT); Activity.dismissDialog throws
	 * IllegalArgumentException for an id that was never shown through showDialog.
	 */
	public void onChangeAvatarClicked(View v) {
		startActivityForResult(new Intent(this, ChangingAvatar.class),
				REQUEST_CHANGE_AVATAR);
		inForeground = false;
		dismissDialog(DIALOG_UPDATE_ROOT);
	}

	public void onChangePassClicked(View v) {
		startActivity(new Intent(this, ChangingPassword.class));

		inForeground = false;
		dismissDialog(DIALOG_UPDATE_ROOT);
	}

	/**
	 * Only the exit button is registered with this listener; confirming the exit dialog runs
	 * LogoutClickListener.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.farm_control_exit:
			showDialog(DIALOG_CONFIRM);
			break;
		}
	}

	public void onCommentClicked(View v) {
		showDialog(DIALOG_INFO_FARM);
		dismissDialog(DIALOG_UPDATE_ROOT);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.farm_activity);

		// Views are looked up before any listener is attached, since the steps below call into
		// them.
		userInfo = (UserInfo) findViewById(R.id.userInfo);
		farmView = (FarmView) findViewById(R.id.farmView);
		controlView = (ControlView) findViewById(R.id.controlView);
		controlView.setListener(controlListener);

		plantInfoLayout = (LinearLayout) findViewById(R.id.plant_info);

		exitButton = (ImageView) findViewById(R.id.farm_control_exit);
		exitButton.setOnClickListener(this);

		// Binds the fifteen PurchaseRequest entries to the handler field; field initializers run
		// at construction, so handler is already set when onCreate runs.
		bindItems(new PurchaseRequest[] {
				new PurchaseRequest(98, 3, 86),
				new PurchaseRequest(10, -1, -1),
				new PurchaseRequest(72, -1, -1),
				new PurchaseRequest(99, 2, 80),
				new PurchaseRequest(99, 2, 86),
				new PurchaseRequest(99, 1, 96),
				new PurchaseRequest(99, 1, 95),
				new PurchaseRequest(99, 5, -1),
				new PurchaseRequest(96, 10, 2),
				new PurchaseRequest(96, 10, 1),
				new PurchaseRequest(38, -1, -1),
				new PurchaseRequest(98, 5, -1),
				new PurchaseRequest(97, 0, -1),
				new PurchaseRequest(5, -1, -1),
				new PurchaseRequest(98, 3, 85) },
				handler);

		if (gameManager == null) {
			// Uses the application context, which outlives this activity.
			gameManager = FarmClient.getInstance(getApplicationContext());
		}
		// refreshUserInfo and syncTurnState both read GameState.currentFarm, so it must be filled
		// before this screen starts.
		refreshUserInfo();
		syncTurnState();

		farmView.setListener(farmListener);
		farmView.setActionListener(farmCallback);
		imageCache = ImageCache.getInstance((Context) this);
		// Registers for the three cache types handled in onImageLoaded; onDestroy removes this
		// listener again.
		imageCache.addListener(new int[] { 5, 4, 6 }, this);

		// Records screen 1 in the inherited cachePrefs; commit writes it synchronously.
		SharedPreferences.Editor editor = cachePrefs.edit();
		editor.putInt("remembered_screen", 1);
		editor.commit();

		userInfo.setListener(userInfoListener);
		// A visit reads the target farm id from the intent and switches the control bar to mode 2;
		// the player's own farm keeps the mode the layout gives it.
		if (!FarmManager.getInstance().needsSave) {
			friendId = getIntent().getIntExtra("friend_id", -1);
			controlView.setMode(2);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The inflater is fetched on every call, but only the cases with custom layouts use it.
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		switch (id) {
		case DIALOG_INFO_FARM:
			View layout = vi
					.inflate(R.layout.send_comment_layout, null);
			// commentInput exists only after this dialog is first built; onPrepareDialog clears it
			// on every later show.
			commentInput = (EditText) layout.findViewById(R.id.txtComment);

			return new DialogBuilder(this).setCustomView(layout).setTitle(R.string.farm_comment)
					.setPositiveButton(R.string.farm_send, new FarmTextSendClickListener(this)).create();

		// Dialogs 2 and 5 show a Toast here and build no dialog of their own.
		case DIALOG_COMMENT_SENT:
			Toast.makeText(getApplicationContext(),
					R.string.farm_successful_comment, Toast.LENGTH_SHORT).show();
			break;
		case DIALOG_CHAT:
			return new DialogBuilder(this).setMessage(R.string.farm_toggle_chat)
					.setPositiveButton(R.string.dialog_ok, new ToggleOptionClickListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).create();

		case DIALOG_TOP_PLAYER_MAKEFRIEND:
			layout = vi.inflate(R.layout.make_friend_layout,
					null);
			friendInput = (EditText) layout.findViewById(R.id.txtFriend);

			return new DialogBuilder(this)
					.setCustomView(layout)
					.setPositiveButton(
							R.string.dialog_ok,
							new NickConfirmClickListener(this))
					.setNegativeButton(R.string.dialog_cancel, null)
					.create();

		case DIALOG_AVATAR_LOADING:
			Toast.makeText(getApplicationContext(), pendingMessage,
					Toast.LENGTH_SHORT).show();
			break;

		case DIALOG_WORM:
			return new DialogBuilder(this).setMessage(R.string.do_not_harvest)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();

		case DIALOG_CROP_ERROR_OCCUPIED:
			return new DialogBuilder(this).setMessage(R.string.farm_my_worm)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();

		case DIALOG_FARM_EMPTY_CROP:
			return new DialogBuilder(this).setMessage(R.string.farm_tree_ground)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();

		case DIALOG_FARM_BUY_PLACE:
			layout = vi
					.inflate(R.layout.mua_dat_layout, null);
			// moneyText and levelText stay empty here and are filled in onPrepareDialog from the
			// current farm.
			moneyText = (TextView) layout.findViewById(R.id.money);
			levelText = (TextView) layout.findViewById(R.id.level);

			return new DialogBuilder(this)
					.setTitle(R.string.farm_ground)
					.setCustomView(layout)
					.setPositiveButton(R.string.dialog_ok, new FarmSaveClickListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).create();

		case DIALOG_LOADING_RELAY:
			// The message passed here is only the value at build time; onPrepareDialog sets the
			// current confirmMessage on each show.
			return new DialogBuilder(this).setMessage(confirmMessage)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();

		case DIALOG_CONFIRM:
			return new DialogBuilder(this)
					.setMessage(R.string.farm_confirmation_exit)
					.setPositiveButton(R.string.dialog_ok, new LogoutClickListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).create();

		case DIALOG_NO_SEEDS:
			return new DialogBuilder(this).setMessage(R.string.farm_no_crop_worm)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();

		case DIALOG_INSECT_LIMIT:
			return new DialogBuilder(this)
					.setMessage(
							R.string.farm_over_worm_limitation)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();

		case DIALOG_WEED_ZERO:
			return new DialogBuilder(this).setMessage(R.string.farm_no_crop_weed)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();

		case DIALOG_WEED_LIMIT:
			return new DialogBuilder(this).setMessage(R.string.farm_over_weed_limitation)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();

		case DIALOG_STEAL_LIMIT:
			return new DialogBuilder(this).setMessage(R.string.farm_over_steal_limitation)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();

		case DIALOG_LOADING_ACTIVITY_RESULT:
			return new DialogBuilder(this).setMessage(infoMessage)
					.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();

		case DIALOG_TOP_PLAYER_INFO:
			layout = vi.inflate(
					R.layout.type_user_info_layout, null);

			// These views are kept in fields so that onPrepareDialog can refill them for whichever
			// player is shown.
			nameText = (TextView) layout.findViewById(R.id.name);
			userLevelText = (TextView) layout.findViewById(R.id.usr_level);

			expText = (TextView) layout.findViewById(R.id.usr_exp);
			crimeText = (TextView) layout.findViewById(R.id.crime);

			niceText = (TextView) layout.findViewById(R.id.nice);
			honorText = (TextView) layout.findViewById(R.id.hornor);

			avatarImage = (ImageView) layout.findViewById(R.id.avatar_img);

			return new DialogBuilder(this).setCustomView(layout).create();

		case DIALOG_UPDATE_ROOT:
			// Root menu dialog; the on...Clicked handlers above dismiss it after acting.
			layout = vi
					.inflate(R.layout.menu_layout, null);
			return new DialogBuilder(this).setCustomView(layout).create();

		case DIALOG_FARM_MENU:
			// Item taps go to FarmItemClickListener, which holds this activity.
			return new DialogBuilder(this).setItems(R.array.menu_farm_thongtin,
					new FarmItemClickListener(this)).create();

		case DIALOG_FARM_FRIEND:
			layout = vi
					.inflate(R.layout.menu_friend_layout, null);
			return new DialogBuilder(this).setCustomView(layout).create();
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_INFO_FARM:
			/** Clear previous comment. */
			commentInput.setText("");
			break;
		case DIALOG_CHAT:
			// The message depends on GameState.soundEnabled at the moment of each show.
			if (GameState.soundEnabled) {
				((CustomAlertDialog) dialog)
						.setMessageText(getResources().getString(R.string.farm_toggle_chat));
			} else {
				((CustomAlertDialog) dialog).setMessageText(getResources().getString(
						R.string.farm_off_chat));
			}
			break;
		case DIALOG_AVATAR_LOADING:
			((CustomAlertDialog) dialog).setMessageText(pendingMessage);
			break;
		case DIALOG_FARM_BUY_PLACE:
			// With money 3000 and capacity 5000, canBuy turns false; with level 4 and maxStage 5,
			// the level text turns red and canBuy also turns false. It stays true only when money
			// ≥ capacity and count ≥ maxStage.
			canBuy = true;
			moneyText.setText("Giá tiền: "
					+ MoneyFormatter.formatMoney(GameState.currentFarm.capacity));
			if (GameState.currentFarm.money < GameState.currentFarm.capacity) {
				canBuy = false;
			}

			if (GameState.currentFarm.count < GameState.currentFarm.maxStage) {
				levelText.setTextColor(Color.RED);
				canBuy = false;
			} else {
				levelText.setTextColor(Color.BLACK);
			}
			levelText.setText("Cấp yêu cầu: " + GameState.currentFarm.maxStage);
			break;
		case DIALOG_LOADING_RELAY:
			((CustomAlertDialog) dialog).setMessageText(confirmMessage);
			break;
		case DIALOG_LOADING_ACTIVITY_RESULT:
			((CustomAlertDialog) dialog).setMessageText(infoMessage);
			break;
		case DIALOG_TOP_PLAYER_INFO:
			// The pattern "#0.00%" turns a ratio of 0.4567 into "45.67%".
			DecimalFormat myFormatter = new DecimalFormat("#0.00%");
			nameText.setText(playerInfo.title);
			// Level and experience come from the player's own farm when needsSave is set,
			// otherwise from the visited farm.
			if (FarmManager.getInstance().needsSave) {
				userLevelText.setText(getString(R.string.top_player_level,
						GameState.getFarmLevel()));
				expText.setText(getString(R.string.top_player_expirience,
						myFormatter.format(GameState.getFarmRatio())));
			} else {
				userLevelText.setText(getString(R.string.top_player_level,
						GameState.getVisitorLevel()));
				expText.setText(getString(R.string.top_player_expirience,
						myFormatter.format(GameState.getVisitorRatio())));
			}
			crimeText.setText(getString(R.string.top_player_crime,
					playerInfo.goal));
			niceText.setText(getString(R.string.top_player_nice,
					playerInfo.progress));
			honorText.setText(getString(R.string.top_player_hornor,
					playerInfo.reward));

			// The avatar comes from image cache type 4. When visiting with otherFarm null, the
			// image view keeps whatever it showed before.
			if (FarmManager.getInstance().needsSave) {
				avatarImage.setImageBitmap(ImageCache.getInstance((Context) this)
						.getBitmap(4, GameState.getFarmAvatarId()));
			} else if (GameState.otherFarm != null) {
				avatarImage.setImageBitmap(ImageCache.getInstance((Context) this)
						.getBitmap(4, GameState.getVisitorAvatarId()));
			}
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(null);
	}

	@Override
	protected void onDestroy() {
		// Undoes what onCreate and onResume set up: music, pending farm view messages, the
		// holdings and the image cache listener.
		if (bgMusic != null) {
			bgMusic.release();
			bgMusic = null;
		}
		farmView.cancelMessages();
		Holdings.clearHoldings();
		imageCache.removeListener((ImageListener) this);
		super.onDestroy();
	}

	/**
	 * Both the experience and level taps fetch the same player record.
	 */
	public void onExpirienceClicked(View v) {
		requestExperience();
	}

	public void onFriendClicked(View v) {
		showDialog(DIALOG_FARM_FRIEND);
		dismissDialog(DIALOG_UPDATE_ROOT);
	}

	public void onGuideClicked(View v) {
		startActivity(new Intent(this, HelperActivity.class));
		inForeground = false;
		dismissDialog(DIALOG_UPDATE_ROOT);
	}

	// The game selector takes the place of this screen: it opens the farm or the barn again, and
	// its own exit ends the session.
	public void onGamesClicked(View v) {
		dismissDialog(DIALOG_UPDATE_ROOT);
		startActivity(new Intent(this, GameSelector.class));
		finish();
	}

	public void onKetBanClicked(View v) {
		showDialog(DIALOG_TOP_PLAYER_MAKEFRIEND);
		dismissDialog(DIALOG_UPDATE_ROOT);
	}

	public void onLevelClicked(View v) {
		requestExperience();
	}

	public void onMoneyClicked(View v) {
		// Topping up is offered only on the player's own farm.
		if (FarmManager.getInstance().needsSave) {
			startActivity(new Intent(this, ChargeMoneyActivity.class));
			inForeground = false;
		}
	}

	public void onMyFriendClicked(View v) {
		// Request 3: the friend list returning RESULT_CANCELED with a friend_id makes
		// onActivityResult load that farm.
		Intent myFriendsIntent = new Intent(this, FriendsActivity.class);
		myFriendsIntent
				.setAction("action_my_friend_from_menu");

		startActivityForResult(myFriendsIntent, 3);
		inForeground = false;
		dismissDialog(DIALOG_FARM_FRIEND);
	}

	public void onNextClicked(View v) {
		farmView.goNextPage();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.farm_info_message:
			startActivity(new Intent(this, MessageActivity.class));
			inForeground = false;
			break;
		case R.id.farm_info_fashion:
			// xem thong tin ca nhan
			startActivity(new Intent(this, ProfileActivity.class));
			inForeground = false;
			break;
		case R.id.farm_friend_my:
			// Same launch as onMyFriendClicked, so the result goes through the same request 3
			// branch.
			Intent intent = new Intent(this, FriendsActivity.class);
			intent.setAction("action_my_friend_from_menu");
			this.startActivityForResult(intent, 3);
			inForeground = false;
			break;
		case R.id.farm_friend_requested:
			Intent suggestFriend = new Intent(this, FriendsActivity.class);
			suggestFriend
					.setAction("action_requested_friend_from_menu");
			startActivity(suggestFriend);
			inForeground = false;
			break;
		case R.id.farm_game:
			FarmClient.requestInviteSms();
			break;
		case R.id.farm_make_friend:
			showDialog(DIALOG_TOP_PLAYER_MAKEFRIEND);
			break;
		case R.id.farm_top_player:
			startActivity(new Intent(this, TopPlayerActivity.class));
			inForeground = false;
			break;
		case R.id.farm_win:
			startActivity(new Intent(this, ChargeMoneyActivity.class));
			inForeground = false;
			break;
		case R.id.farm_other_comment:
			showDialog(DIALOG_INFO_FARM);
			break;
		case R.id.farm_other_help:
			startActivity(new Intent(this, HelperActivity.class));
			inForeground = false;
			break;
		case R.id.farm_other_pass:
			startActivity(new Intent(this, ChangingPassword.class));
			inForeground = false;
			break;
		case R.id.farm_other_avatar:
			startActivityForResult(new Intent(this, ChangingAvatar.class),
					REQUEST_CHANGE_AVATAR);
			inForeground = false;
			break;
		case R.id.farm_other_chat:
			showDialog(DIALOG_CHAT);
			break;
		case R.id.farm_other_delete:
			// Removes the stored login name and password keys from cachePrefs.
			MoneyFormatter.removePreferences(cachePrefs, new String[] {
					"remembered_login_username", "remembered_login_password" });
			break;
		case R.id.farm_exit:
			// Finishes without the cache clearing and disconnect that Back does on the player's
			// own farm.
			finish();
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the player's own farm, Back clears the history and holdings, finishes and
		// disconnects. On a visit, it requests the player's own farm, sets control mode 1 and
		// resets friendId to 0, staying on this screen. Both cases consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (FarmManager.getInstance().needsSave) {// ket thuc
				/** Clear all caches. */
				HistoryCache.clearHistory();
				Holdings.loaded = false;
				Holdings.clearHoldings();
				finish();
				GameConnection gameConnection = GameConnection
						.getInstance();
				gameConnection.disconnect();
				return true;
			} else {
				FarmClient.requestFarm(GameState.currentFarm.id);
				controlView.setMode(1);
				friendId = 0;
				return true;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (bgMusic != null) {
				bgMusic.release();
				bgMusic = null;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Up and down change the first argument of moveSelection, while left and right change
			// the second.
			farmView.moveSelection(0, -1);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			farmView.moveSelection(0, 1);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			farmView.moveSelection(-1, 0);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			farmView.moveSelection(1, 0);
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onPreviousClicked(View v) {
		farmView.goPreviousPage();
	}

	/**
	 * Sends the invite request and dismisses the friend menu dialog, which must already have been
	 * shown.
	 */
	public void onSendGameClicked(View v) {
		FarmClient.requestInviteSms();
		dismissDialog(DIALOG_FARM_FRIEND);
	}

	public void onSendGiftClicked(View v) {
		dismissDialog(DIALOG_FARM_FRIEND);
	}

	public void onSettingClicked(View v) {
		startActivity(new Intent(this, SettingActivity.class));
		inForeground = false;
		dismissDialog(DIALOG_UPDATE_ROOT);
	}

	public void onShopClicked(View v) {
		Intent seedShop = new Intent(this, ShopActivity.class);
		shownMoney = GameState.getFarmMoney();
		startActivityForResult(seedShop, 6);
		inForeground = false;
	}

	public void onStoreClicked(View v) {
		startActivityForResult(new Intent(this, StoreActivity.class),
				7);
		inForeground = false;
	}

	public void onSuggestfriendClicked(View v) {
		Intent suggest = new Intent(this, FriendsActivity.class);
		suggest.setAction("action_requested_friend_from_menu");
		startActivity(suggest);
		inForeground = false;
		dismissDialog(DIALOG_FARM_FRIEND);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Drawing stops while paused; onResume turns it back on.
		farmView.hideStars();
		farmView.setDrawEnabled(false);

		paused = true;

		// Music is released only when the pause was not caused by launching one of this screen's
		// activities.
		if (inForeground && bgMusic != null) {
			bgMusic.release();
			bgMusic = null;
		}
	}

	@Override
	protected void onResume() {
		// Sound settings are read from cachePrefs on every resume, so a change made while away
		// takes effect on return.
		super.onResume();

		inForeground = true;

		/** Initialize sound states. */
		SoundPlayer.enabled = cachePrefs.getBoolean("sound_effect", true);

		/** Initialize sound effects. */
		SoundPlayer.getInstance(this).preloadFarmSounds();

		// Creates the looping music when it is absent and enabled, and releases it when present
		// but disabled; both keys default to true.
		if (bgMusic == null && cachePrefs.getBoolean("sound_music", true)) {
			bgMusic = MediaPlayer.create(this, R.raw.sound_farm_bg);
			bgMusic.setLooping(true);
			bgMusic.start();
		} else if (bgMusic != null
				&& !cachePrefs.getBoolean("sound_music", true)) {
			bgMusic.release();
			bgMusic = null;
		}

		refreshFarmButtons();

		farmView.cycleHint();

		isStarted = true;
		farmView.setDrawEnabled(true);

		paused = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case REQUEST_CHANGE_AVATAR: {
			// data.getExtras() is read without a null check, so ChangingAvatar must return extras
			// with RESULT_OK; an id of -1 keeps the current avatar.
			if (resultCode == RESULT_OK) {
				int avatarId = data.getExtras().getInt("AVATAR_SELECTED");
				if (avatarId != -1) {
					GameState.setFarmAvatarId(avatarId);
				}
				refreshUserInfo();
			} else if (resultCode == 100) {
				Intent chargeMoneyIntent = new Intent(FarmActivity.this,
						ShopActivity.class);
				// Because the money was just taken, the case 6 check right below finds no change
				// for result 100.
				shownMoney = GameState.getFarmMoney();
				chargeMoneyIntent.putExtra("key_curent_tab", 3);
				FarmActivity.this.startActivityForResult(chargeMoneyIntent,
						6);
				inForeground = false;
			}
			// Falls through to refresh the user info if the money changed.
		}
		case 6:
			// With shownMoney 1000 and money 800 after the shop, the panel refreshes; equal values
			// skip the refresh.
			if (shownMoney != GameState.getFarmMoney()) {
				refreshUserInfo();
			}
			// Keeps the current money so the next shop return compares against it.
			shownMoney = GameState.getFarmMoney();
			break;
		case 7:
			if (resultCode == RESULT_OK) {
				refreshUserInfo();
			}
			break;
		case 11:
			// A chosen seed becomes the farm view overlay. Cancel, or a request to open the shop,
			// clears the control selection and sets the farm view to mode 0.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle extras = data.getExtras();
					seedType = extras.getInt("seed_type", -1);
					seedId = extras.getInt("seed_id", -1);
					seedAmount = extras.getInt("seed_amount", -1);
					farmView.setOverlay(seedId);
				}
			} else if (resultCode == RESULT_CANCELED) {
				controlView.clearChecked();
				farmView.setMode(0);
			} else if (resultCode == InventoryActivity.RESULT_OPEN_SHOP) {
				controlView.clearChecked();
				farmView.setMode(0);
				openShop();
			}
			break;
		case 3:
			// The friend list reports its choice through RESULT_CANCELED with data. The same id as
			// the current farm is ignored, and a missing extra yields -1.
			if (resultCode == RESULT_CANCELED && data != null) {
				int fId = data.getExtras().getInt("friend_id", -1);
				if (friendId != fId) {
					friendId = fId;
					showLoading();
					FarmClient.requestFarm(friendId);
					controlView.setMode(2);
				}
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStarted = false;
	}

	public void onThongTinClicked(View v) {
		dismissDialog(DIALOG_UPDATE_ROOT);
		showDialog(DIALOG_FARM_MENU);
	}

	/** Refresh buttons in farm. */
	final void refreshFarmButtons() {
		// History list 0 drives the speaker button, and lists 1, 2 and 3 drive the message button;
		// a null history leaves both buttons as they were.
		if (HistoryCache.historyByType != null) {
			if (((ArrayList) HistoryCache.historyByType
					.get(0)).size() > 0) {
				farmView.setSpeakerPressed(true);
			} else {
				farmView.setSpeakerPressed(false);
			}
			if (((ArrayList) HistoryCache.historyByType
					.get(1)).size() > 0
					|| ((ArrayList) HistoryCache.historyByType
							.get(3)).size() > 0
					|| ((ArrayList) HistoryCache.historyByType
							.get(2)).size() > 0) {
				farmView.setMessagePressed(true);
			} else {
				farmView.setMessagePressed(false);
			}
		}
	}

	public void onTopUserClicked(View v) {
		startActivity(new Intent(this, TopPlayerActivity.class));
		inForeground = false;
		dismissDialog(DIALOG_UPDATE_ROOT);
	}

	public void onWinClicked(View v) {
		startActivity(new Intent(this, ChargeMoneyActivity.class));
		inForeground = false;
	}

	final void showPlantInfo(String name, Bitmap bitmap, int grows, String desc,
			int health, String healthDesc, boolean isOccupied, int screenX,
			int screenY) {
		// Places the popup centred on screenX with its bottom edge at screenY: with screenX 200,
		// width 120, screenY 300 and height 80, the top-left margin is (140, 220). The size comes
		// from the last layout and is 0 before the first one.
		plantInfoLayout.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));

		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.setMargins(
				(int) (screenX - plantInfoLayout.getWidth() * 0.5f), screenY
						- plantInfoLayout.getHeight(), 0, 0);
		plantInfoLayout.setLayoutParams(params);

		TextView plantNameText = (TextView) findViewById(R.id.farm_text_plant_name);
		plantNameText.setText(name);
		plantNameText.setVisibility(View.VISIBLE);

		ImageView plantImage = (ImageView) findViewById(R.id.farm_image_plant);
		plantImage.setImageBitmap(bitmap);
		plantImage.setVisibility(View.VISIBLE);

		ProgressBar plantCurrentGrowth = (ProgressBar) findViewById(R.id.farm_seek_gia_doan);
		ProgressBar plantCurrentHealth = (ProgressBar) findViewById(R.id.farm_seek_suc_song);

		// For an empty slot, both progress bars are hidden; the text rows stay visible.
		if (isOccupied) {
			plantCurrentGrowth.setProgress(grows);
			plantCurrentGrowth.setVisibility(View.VISIBLE);
			plantCurrentHealth.setProgress(health);
			plantCurrentHealth.setVisibility(View.VISIBLE);
		} else {
			plantCurrentGrowth.setVisibility(View.GONE);
			plantCurrentHealth.setVisibility(View.GONE);
		}

		TextView plantGrowthText = (TextView) findViewById(R.id.farm_text_giai_doan);
		plantGrowthText.setText(desc);
		plantGrowthText.setVisibility(View.VISIBLE);

		TextView plantHealthText = (TextView) findViewById(R.id.farm_text_suc_song);
		plantHealthText.setText(healthDesc);
		plantHealthText.setVisibility(View.VISIBLE);
	}

	final void hidePlantInfo() {
		// INVISIBLE rather than GONE, so the popup keeps its measured size for the next
		// positioning.
		plantInfoLayout.setVisibility(View.INVISIBLE);
	}

	final void refreshUserInfo() {
		// Fills the panel from the player's own farm or the visited one; when visiting with
		// otherFarm null, the panel is left unchanged.
		if (FarmManager.getInstance().needsSave) {
			userInfo.loadAvatar(this, GameState.getFarmAvatarId());
			userInfo.setName(GameState.currentFarm.name);
			userInfo.setLevel(GameState.currentFarm.count);
			userInfo.setMoney(GameState.currentFarm.money);
			userInfo.setExperience(GameState.getFarmRatio());
		} else if (GameState.otherFarm != null) {
			userInfo.loadAvatar(this, GameState.getVisitorAvatarId());
			userInfo.setName(GameState.otherFarm.name);
			userInfo.setLevel(GameState.otherFarm.count);
			userInfo.setMoney(GameState.otherFarm.money);
			userInfo.setExperience(GameState.getVisitorRatio());
		}
	}

	final void requestExperience() {
		// Shows the loading indicator, marks the request, then asks for the record of whichever
		// farm is on screen.
		showLoading();
		experienceRequested = true;
		if (FarmManager.getInstance().needsSave) {
			FarmClient.requestPlayerRecord(GameState.currentFarm.id);
		} else {
			FarmClient.requestPlayerRecord(GameState.otherFarm.id);
		}
	}

	public final void contactUser(byte actionType, String value) {
		// Type 4 opens the SMS composer with value as its body, and type 2 dials value through
		// ACTION_CALL, which needs the CALL_PHONE permission; other types do nothing.
		switch (actionType) {
		case 4:
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", value);
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
			inForeground = false;

			break;
		case 2:
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + value));
			startActivity(callIntent);
			inForeground = false;

			break;
		}
	}

	/** Opens the inventory to pick a seed. */
	void openInventory() {
		Intent inventory = new Intent(this, InventoryActivity.class);
		// Launched with CLEAR_TOP under request 11; the selected seed comes back through
		// onActivityResult.
		inventory.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(inventory, 11);
		inForeground = false;
	}

	void updateCropPlace(int slotIndex, int iconType) {
		// Converts the slot index into the farm view's crop position before adding the progress
		// icon.
		int place = farmView.indexOfCrop(slotIndex);
		farmView.addProgressIcon(place, iconType);
	}

	void showMessage(String message) {
		// Builds a fresh unmanaged dialog on every call instead of going through showDialog.
		new DialogBuilder(this).setMessage(message)
				.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
				.create().show();
	}

	/** Shows the info popup of the planted slot at the given screen position. */
	void showSlotInfo(FieldPlot slot, int screenX, int screenY) {
		// The popup appears only for a planted slot while no control tool is checked; otherwise it
		// is hidden. A plant type of 0 or less gives no image and no stage text.
		if (slot.hasPlant() && !controlView.isAnyChecked()) {
			Plant plant = slot.plant;
			Context context = getBaseContext();

			Bitmap bitmap;
			if (plant.type > 0) {
				bitmap = ImageCache.getInstance(context).getBitmap(5, plant.type);
			} else {
				bitmap = null;
			}

			String stageText;
			if (plant.type > 0) {
				// Growth stage 5 shows the harvest count, and stage 4 shows the timer. Other
				// stages show the timer and stage + 1, so stage 2 reads as 3. A timer of 1 hour 5
				// minutes is joined as "1:5".
				if (plant.growthStage == 5) {
					stageText = context.getResources().getString(
							R.string.plant_stage1, Integer.valueOf(plant.harvestCount));
				} else if (plant.growthStage == 4) {
					stageText = context.getResources().getString(
							R.string.plant_stage2,
							plant.timerHours + ":" + plant.timerMinutes);
				} else {
					stageText = context.getResources().getString(
							R.string.plant_stage3,
							plant.timerHours + ":" + plant.timerMinutes,
							Integer.valueOf(plant.growthStage + 1));
				}
			} else {
				stageText = null;
			}

			String vitalityText;
			// At stage 5 the vitality line shows shade + 1; at every other stage it shows health.
			if (plant.growthStage == 5) {
				vitalityText = context.getResources().getString(
						R.string.plant_vitality1, Integer.valueOf(plant.shade + 1));
			} else {
				vitalityText = context.getResources().getString(
						R.string.plant_vitality2, Byte.valueOf(plant.health));
			}

			// A ripe plant (harvest state 1) is shown without progress bars, growth and health 0.
			if (slot.plant.getHarvestState() == 1) {
				showPlantInfo(slot.plant.label, bitmap, 0, stageText, 0,
						vitalityText, false, screenX, screenY);
			} else {
				showPlantInfo(slot.plant.label, bitmap, slot.plant.progressPercent,
						stageText, slot.plant.health, vitalityText, true,
						screenX, screenY);
			}
		} else {
			hidePlantInfo();
		}
	}

	/** Uses one seed; clears the seed selection when none are left. */
	void onSeedUsed() {
		// Each planting also takes one seedId from Holdings. With seedAmount 1, this call reaches
		// 0 and clears the overlay, the mode and the seed button.
		seedAmount--;
		Holdings.decrementHolding(seedId);
		if (seedAmount <= 0) {
			farmView.setOverlay(0);
			farmView.setMode(0);
			controlView.uncheckSeed();
		}
	}

	void openStore() {
		// Request 7 refreshes the user panel only when the store returns RESULT_OK.
		startActivityForResult(new Intent(this, StoreActivity.class), 7);
		inForeground = false;
	}

	void reloadFarm() {
		// Clears the tool selection and resets the crops, then redraws the farm view.
		controlView.clearChecked();
		farmView.resetCrops();
		farmView.invalidate();
	}

	int turnState;

	/**
	 * Taken at construction from the current farm's exp, or 0 when no farm is loaded yet.
	 */
	int previousDone = GameState.currentFarm == null ? 0 : GameState.currentFarm.exp;

	/**
	 * These listeners are built during construction with this activity, before onCreate has found
	 * any views, so they must not touch views in their constructors.
	 */
	private OnIntEventListener farmCallback = new FarmMenuClickListener(this);

	private FarmControlListener controlListener = new vn.me.vfarm.ui.FarmControlListener(this);

	private WindowItemCallback farmListener = new FarmEventHandler(this);

	private UserPanelListener userInfoListener = new FarmAvatarListener(this);

	/**
	 * The handler given to bindItems in onCreate.
	 */
	private Handler handler = new FarmHandler(this);
}
