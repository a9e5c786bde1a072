/*
 * Runs the barn screen. It draws the animals in a BarnView with a control bar and a user header,
 * turns taps from its listener classes into feed, sell, harvest and info actions, and sends the
 * requests through FarmClient and RequestSender. Listeners and inventory results set package
 * fields such as selectedAnimal, foodId and selectedSellPrice, which feedSelectedAnimal and the
 * dialogs then read. Screens started for a result come back through onActivityResult by request
 * code. Each dialog is built once in onCreateDialog and filled again in onPrepareDialog before it
 * shows. The static BarnStore.ownBarn flag decides throughout whether the own farm or a visited
 * farm is shown.
 */
package vn.me.barn.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import vn.me.barn.model.BarnItem;
import vn.me.barn.model.BarnStore;
import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.Slot;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Holdings;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.model.Quest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.net.RequestSender;
import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.policy.UserPanelListener;
import vn.me.vfarm.ui.ChangingAvatar;
import vn.me.vfarm.ui.ChangingPassword;
import vn.me.vfarm.ui.ChargeMoneyActivity;
import vn.me.vfarm.ui.FriendsActivity;
import vn.me.vfarm.ui.GameSelector;
import vn.me.vfarm.ui.HelperActivity;
import vn.me.vfarm.ui.ProfileActivity;
import vn.me.vfarm.ui.SettingActivity;
import vn.me.vfarm.ui.StoreActivity;
import vn.me.vfarm.ui.TopPlayerActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.util.SoundPlayer;
import vn.me.vfarm.views.BarnView;
import vn.me.vfarm.views.ControlBarnView;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;
import vn.me.vfarm.views.OnIntCallback;
import vn.me.vfarm.views.UserInfo;

public class BarnActivity extends IWinActivity implements ImageListener
{
	/**
	 * Places the status bubble over one animal and returns the text it shows. If barnView has no
	 * bounds for the id, the bubble is hidden and "" is returned. The text comes from the animal's
	 * feed or health state and may be empty. The frame's width and height are its current laid-out
	 * size, which Android reports as 0 before the first layout.
	 */
	final String showAnimalStatus(final int animalId)
	{
		BarnItem animal;
		animal = BarnStore.findById(animalId);
		System.out.println("AAAAAAAAAAAAA");
		Rect bb = barnView.getAnimalBounds(animalId);
		if (bb == null)
		{
			hideAnimalMessage();
			return "";
		}

		int mx = bb.centerX();
		int my = bb.centerY();

		animalMessageFrame.setVisibility(View.VISIBLE);

		String message = "";

		// Feeding state wins over health state. When both are 0 or less, the message stays empty.
		if (animal.feedState > 0)
			message = getResources().getString(R.string.barn_animal_feeling, animal.statusMessage);
		else if (animal.healthState > 0)
			message = animal.needMessage;

		message = message.trim();

		TextView animalStatusText = (TextView) findViewById(R.id.animal_status);
		animalStatusText.setText(message);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		// The bottom centre of the bubble sits on the animal's centre. For a centre of (200, 150)
		// and an 80 by 40 frame, the margins are left 200 - 40 = 160 and top 150 - 40 = 110.
		lp.setMargins(mx - (int) (0.5f * animalMessageFrame.getWidth()), my - animalMessageFrame.getHeight(), 0, 0);
		animalMessageFrame.setLayoutParams(lp);

		return message;
	}

	// A food id of -1 feeds plain food and -2 gives medicine instead of a held food
	final void feedSelectedAnimal()
	{
		// A held food is sent only while the count copied from the inventory result is above zero.
		// The count drops by one for each feed, so with foodAmount 2 a third call sends nothing.
		if (selectedAnimal > 0 && foodId > 0 && foodAmount > 0)
		{
			RequestSender.feedWithFood(selectedAnimal, foodId);
			--foodAmount;
		}
		else if (selectedAnimal > 0 && foodId == -2)
		{
			FarmClient.giveMedicine(selectedAnimal);
		}
		else if (selectedAnimal > 0 && foodId == -1)
		{
			FarmClient.feedAnimal(selectedAnimal);
		}

		// Only medicine skips the animation. It also runs for plain food, and when no request was
		// sent.
		if (foodId != -2)
			barnView.showYummy(selectedAnimal);

	}

	/**
	 * experienceRequested marks that a player record reply is awaited. clearExperienceRequested
	 * resets it.
	 */
	final void requestExperience()
	{
		showLoading();
		experienceRequested = true;
		// Asks for the own farm's data when BarnStore.ownBarn is true, and otherwise for the
		// visited farm's.
		if (BarnStore.ownBarn)
			FarmClient.requestPlayerRecord(GameState.currentFarm.id);
		else
			FarmClient.requestPlayerRecord(GameState.otherFarm.id);

	}

	final void hideAnimalMessage()
	{
		animalMessageFrame.setVisibility(View.INVISIBLE);
	}

	final void updateBarnButtons()
	{
		// Lights the speaker button when the history list stored under key 0 has entries. The
		// lists under keys 0 to 3 must exist, because each is read and sized with no null check.
		ArrayList soundStore = (ArrayList) HistoryCache.historyByType.get(0);

		if (soundStore.size() > 0)
			barnView.setSpeakerOn(true);
		else
			barnView.setSpeakerOn(false);

		ArrayList messageStore = (ArrayList) HistoryCache.historyByType.get(1);
		ArrayList friendStore = (ArrayList) HistoryCache.historyByType.get(3);
		ArrayList messageStore1 = (ArrayList) HistoryCache.historyByType.get(2);
		// The message button lights when any of the lists under keys 1, 2 or 3 is non-empty.
		if (messageStore.size() > 0 || friendStore.size() > 0 || messageStore1.size() > 0)
			barnView.setMessageOn(true);
		else
			barnView.setMessageOn(false);

	}

	// Shows the own farm's data, or the visited farm's one when it is known
	final void refreshUserInfo()
	{
		if (BarnStore.ownBarn)
		{
			userInfoView.loadAvatar(this, GameState.getFarmAvatarId());
			userInfoView.setName(GameState.getFarmName());
			userInfoView.setLevel(GameState.getFarmLevel());
			userInfoView.setMoney(GameState.getFarmMoney());
			userInfoView.setExperience(GameState.getFarmRatio());
		}
		else if (GameState.otherFarm != null)
		{
			userInfoView.loadAvatar(this, GameState.getVisitorAvatarId());
			userInfoView.setName(GameState.getVisitorName());
			userInfoView.setLevel(GameState.getVisitorLevel());
			userInfoView.setMoney(GameState.getVisitorMoney());
			userInfoView.setExperience(GameState.getVisitorRatio());
		}
	}

	// The static helpers below are called from this activity's listener classes

	static void loadAnimalImages()
	{
		// Calls BarnView.updateMood with each animal's creatureId, in BarnStore order.
		for (int index = 0; index < BarnStore.size(); index++)
		{
			BarnView.updateMood(BarnStore.getAt(index).creatureId);
		}
	}

	static void showAnimalInfo(BarnActivity activity)
	{
		// Clears the selected item, where 0 stands for none, before checking which animal is
		// chosen. A selectedAnimal of -1 means no animal is chosen, so the control bar is
		// unchecked and a warning toast is shown in place of the dialog.
		activity.barnView.setSelectedItem(0);
		if (activity.selectedAnimal == -1)
		{
			activity.controlBarnView.clearChecked();
			Toast.makeText(activity, activity.getResources().getString(R.string.barn_warning_show_info),
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			activity.showDialog(DIALOG_INFO);
		}
	}

	/**
	 * Stores the animal's price in selectedSellPrice for the confirm listeners, then picks one of
	 * two confirm dialogs. With no animal chosen (-1) no dialog opens. An id missing from
	 * BarnStore unchecks the control bar and shows a toast. The status bubble is hidden in every
	 * case.
	 */
	static void sellSelectedAnimal(BarnActivity activity)
	{
		activity.barnView.setSelectedItem(0);
		if (activity.selectedAnimal != -1)
		{
			BarnItem animal = BarnStore.findById(activity.selectedAnimal);
			if (animal != null)
			{
				activity.selectedSellPrice = animal.price;
				// An animal that still has products is sold only after a warning that they go
				// with it.
				if (animal.amount > 0)
				{
					activity.showDialog(DIALOG_INCORRECT_SELL);
				}
				else
				{
					activity.showDialog(DIALOG_SELL_CONFIRM);
				}
			}
			else
			{
				activity.controlBarnView.clearChecked();
				Toast.makeText(activity, activity.getResources().getString(R.string.barn_warning_sell),
						Toast.LENGTH_SHORT).show();
			}
		}
		activity.hideAnimalMessage();
	}

	static void markAwaitingFood(BarnActivity activity)
	{
		// Makes the next inventory result feed the selected animal at once, where otherwise it
		// would only select the food (see REQUEST_INVENTORY in onActivityResult).
		activity.awaitingFoodResult = true;
	}

	static void openInventory(BarnActivity activity)
	{
		activity.startActivityForResult(new Intent(activity, InventoryBarnActivity.class), REQUEST_INVENTORY);
		// isForeground is set to false so that onPause, running as the inventory opens, keeps the
		// background music playing.
		activity.isForeground = false;
	}

	static void clearForeground(BarnActivity activity)
	{
		activity.isForeground = false;
	}

	static void openShop(BarnActivity activity)
	{
		Intent barnShopIntent = new Intent(activity, ShopBarnActivity.class);
		// Takes a snapshot of the money so that REQUEST_FROM_SHOP can tell whether anything was
		// bought.
		activity.shownMoney = GameState.getFarmMoney();
		activity.startActivityForResult(barnShopIntent, REQUEST_FROM_SHOP);
		activity.isForeground = false;
	}

	static void harvestAll(BarnActivity activity)
	{
		// Stops at the first animal with products. A null item list, or only empty animals, opens
		// the nothing-to-harvest dialog and sends no request.
		boolean hasProducts = false;
		if (BarnStore.items != null)
		{
			int count = BarnStore.size();
			for (int index = 0; index < count; index++)
			{
				BarnItem animal = BarnStore.getAt(index);
				if (animal != null && animal.amount > 0)
				{
					hasProducts = true;
					break;
				}
			}
		}
		if (!hasProducts)
		{
			activity.showDialog(DIALOG_HARVEST);
		}
		else
		{
			// Feed flags are reset and the loading indicator shown before the single harvest
			// request goes out.
			activity.barnView.resetFeedFlags();
			activity.showLoading();
			RequestSender.harvestAll();
		}
	}

	static void clearExperienceRequested(BarnActivity activity)
	{
		activity.experienceRequested = false;
	}

	static void resetSellPrice(BarnActivity activity)
	{
		activity.selectedSellPrice = 0;
	}

	/**
	 * Shows each pending gain once as floating text at the selected animal, using styles 4 and 5,
	 * then resets it so the next call does not repeat it. For example, an exp gain of 2.5 shows
	 * "2.5" and a money change of -300 shows "-300".
	 */
	static void showPendingGains(BarnActivity activity)
	{
		if (GameState.getExpGained() != 0.0F)
		{
			activity.barnView.addFloatingText(String.valueOf(GameState.getExpGained()), activity.selectedAnimal, 4);
			GameState.resetExpGained();
		}
		if (GameState.getMoneyChange() != 0L)
		{
			activity.barnView.addFloatingText(String.valueOf(GameState.getMoneyChange()), activity.selectedAnimal, 5);
			GameState.resetMoneyChange();
		}
	}

	private final String logTag = "BARN_ACTIVITY";
	/**
	 * Package-private so the listener classes and static helpers can reach the views.
	 */
	ControlBarnView controlBarnView;
	BarnView barnView;
	private ImageView avatarImage, animalImage, animalProductImage;
	private FrameLayout animalMessageFrame;
	private TextView userNameView, userLevelView, userExpView, crimeView, niceView, honorView, animalName, animalHealth,
			animalAntibiotic, animalEnergy, animalAge, animalSellView, animalHarvestView;
	private UserInfo userInfoView;
	private ImageCache imageCache;
	private MediaPlayer mediaPlayer;
	private OnIntCallback menuListener;
	private vn.me.vfarm.policy.BarnControlListener controlListener;
	private UserPanelListener headerListener;
	private Handler handler;
	/**
	 * foodId above 0 is a held food, -1 plain food, -2 medicine, and 0 means nothing is chosen.
	 */
	int selectedAnimal, foodId;
	/**
	 * Filled from the inventory and seed results. foodAmount is the local count that
	 * feedSelectedAnimal spends.
	 */
	private int foodAmount, seedType, seedId, seedAmount;

	EditText commentInput, friendInput;
	/**
	 * selectedSellPrice holds the price of the animal being sold between sellSelectedAnimal and
	 * the confirm listeners, and resetSellPrice puts it back to 0.
	 */
	int selectedSellPrice = 0, pendingCount, unusedCounter;
	/**
	 * Set when the object is built and again before each shop visit. onActivityResult compares it
	 * with the current money.
	 */
	long shownMoney = GameState.getFarmMoney();
	/**
	 * isForeground is true from onResume until this activity starts another screen. It decides
	 * whether onPause releases the music.
	 */
	boolean awaitingFoodResult, isForeground, experienceRequested = false;
	String serverMessage;
	/**
	 * Id of the visited friend's farm, taken from the launch intent or from the friends screen.
	 */
	int friendId;

	public BarnActivity()
	{
		// Listeners and the handler are built here, before onCreate, so they already exist when
		// onCreate wires them to the views. selectedAnimal starts at -1, meaning none chosen.
		headerListener = new BarnHeaderListener(this);
		menuListener = new BarnMenuListener(this);
		controlListener = new BarnControlListener(this);
		handler = new BarnMessageHandler(this);
		awaitingFoodResult = false;
		selectedAnimal = -1;
	}

	Quest playerInfo;

	/**
	 * Dialog ids and request codes are separate sets of numbers, so a value such as 2 can be both
	 * DIALOG_BUY_CONFIRM and REQUEST_MANAGE_FRIEND. Dialog ids must differ only from each other,
	 * DIALOG_COMMENT included.
	 */
	private static final int DIALOG_SELL_CONFIRM = 6;
	private static final int DIALOG_HARVEST = 3;
	private static final int DIALOG_BUY_CONFIRM = 2;
	private static final int DIALOG_INFO = 1;

	private static final int REQUEST_MANAGE_FRIEND = 2;
	private static final int REQUEST_INVENTORY = 8;
	private static final int REQUEST_FROM_MENU = 4;
	private static final int REQUEST_FROM_SHOP = 6;
	private static final int REQUEST_FROM_STORE = 7;
	private static final int REQUEST_FROM_AVATAR = 5;
	private static final int  REQUEST_SEED = 11;

	private static final int DIALOG_CHARACTER_INFO = 8;
	private static final int DIALOG_INCORRECT_SELL = 5;
	private static final int DIALOG_MENU = 9;
	private static final int DIALOG_INFO_MENU = 10;
	private static final int DIALOG_MENU_FRIEND = 11;
	private static final int DIALOG_MAKE_COMMENT = 12;
	private static final int DIALOG_MAKE_FRIEND = 14;
	private static final int DIALOG_OUTGAME = 7;
	private static final int DIALOG_TOGGLE_CHAT = 13;
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// The friends screen returns its choice with RESULT_CANCELED and the id in extras. A
			// missing id reads as -1 and is still sent to requestBarn.
			case REQUEST_MANAGE_FRIEND:
				if (resultCode == RESULT_CANCELED &&
						data != null)
				{
					int requestedFriendId = data.getExtras().getInt("friend_id", -1);

					showLoading();
					
					FarmClient.requestBarn(requestedFriendId);
				}
				break;
			case REQUEST_FROM_MENU:
				if (resultCode == RESULT_CANCELED &&
						data != null)
				{
					// Unlike the manage-friend case, the id is kept in friendId so the visited
					// barn can be referred to later.
					friendId = data.getExtras().getInt("friend_id", -1);
					showLoading();
					FarmClient.requestBarn(friendId);
					// Mode 2 is the same control mode onCreate uses when BarnStore.ownBarn is
					// false.
					controlBarnView.setMode(2);
				}

				break;
			case REQUEST_FROM_SHOP:
				// The money is snapshotted before the shop opens. Animals are reloaded
				// only if it changed, so returning without buying does no reload.
				if (shownMoney != GameState.getFarmMoney())
				{
					barnView.loadAnimals();
					refreshUserInfo();
				}
				shownMoney = GameState.getFarmMoney();
				break;
			case REQUEST_FROM_STORE:
				if (resultCode == RESULT_OK)
				{
					refreshUserInfo();
				}
				break;
			// On RESULT_OK the extras must be present. An AVATAR_SELECTED of -1 keeps the current
			// avatar, though the header is refreshed anyway.
			case REQUEST_FROM_AVATAR:
				if (resultCode == RESULT_OK)
				{
					int avatarId = data.getExtras().getInt("AVATAR_SELECTED");
					if (avatarId != -1)
						GameState.setFarmAvatarId(avatarId);

					refreshUserInfo();

				}
				else if (resultCode == 100)
				{
					Intent barnShopIntent = new Intent(BarnActivity.this,
							ShopBarnActivity.class);

					shownMoney = GameState.getFarmMoney();
					barnShopIntent.putExtra("key_curent_tab", 2);
					startActivityForResult(barnShopIntent, REQUEST_FROM_SHOP);
					isForeground = false;

				}
				break;
			// Seed values default to -1 when an extra is missing. The control bar is unchecked
			// whatever the result.
			case REQUEST_SEED:
				if (resultCode == RESULT_OK &&
						data != null)
				{
					Bundle extras = data.getExtras();
					seedType = extras.getInt("seed_type", -1);
					seedId = extras.getInt("seed_id", -1);
					seedAmount = extras.getInt("seed_amount", -1);
				}
				controlBarnView.clearChecked();
				break;
			// A result with no food_id reads as -1, the plain-food code.
			case REQUEST_INVENTORY:
				if (resultCode == RESULT_OK &&
						data != null)
				{
					Bundle bundle = data.getExtras();
					foodId = bundle.getInt("food_id", -1);
					bundle.getString("food_name");
					foodAmount = bundle.getInt("food_amount");
					// Without a pending feed, the food only becomes the selected item for a later
					// tap. With one, the animal is fed at once, "+" floats over it, and foodId
					// returns to 0 so nothing stays chosen.
					if (!awaitingFoodResult)
					{
						barnView.setSelectedItem(foodId);
					}
					else
					{
						feedSelectedAnimal();
						barnView.addFloatingText("+", selectedAnimal, 0);
						foodId = 0;
					}
				}
				else if (resultCode == RESULT_CANCELED)
				{
					controlBarnView.clearChecked();
				}
				// Cleared on every return from the inventory, whatever the result code, so a
				// cancelled pick does not leave a feed pending.
				awaitingFoodResult = false;
				break;
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onAvatarClicked(View view)
	{
		// The avatar can be changed only in the own barn. On a visited barn the tap does nothing.
		if (BarnStore.ownBarn)
		{
			startActivityForResult(new Intent(this, ChangingAvatar.class),
					REQUEST_FROM_AVATAR);
			isForeground = false;
		}
	}

	public void onChangeAvatarClicked(View v)
	{
		startActivityForResult(new Intent(this,
				ChangingAvatar.class), REQUEST_FROM_AVATAR);
		// dismissDialog throws if DIALOG_MENU was never shown, so these menu handlers expect to be
		// called from inside that dialog.
		dismissDialog(DIALOG_MENU);
		isForeground = false;
	}

	public void onChangePassClicked(View v)
	{
		startActivity(new Intent(this, ChangingPassword.class));
		dismissDialog(DIALOG_MENU);
		isForeground = false;
	}

	public void onCommentClicked(View v)
	{
		showDialog(DIALOG_MAKE_COMMENT);
		dismissDialog(DIALOG_MENU);
	}

	/**
	 * Order matters here. The image listener is registered before the layout inflates, views are
	 * looked up before listeners are attached to them, and refreshUserInfo runs only after
	 * userInfoView is found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageCache = ImageCache.getInstance(this);

		// Listens for the two image types that onImageLoaded handles, before the views below ask
		// for their images, so no reply comes too early. onDestroy removes the listener again.
		imageCache.addListener(new int[] { 8, 4 },
				this);
		setContentView(R.layout.barn_activity);
		userInfoView = (UserInfo) findViewById(R.id.userInfo);
		barnView = (BarnView) findViewById(R.id.BarnView);
		controlBarnView = (ControlBarnView) findViewById(R.id.controlView);
		animalMessageFrame = (FrameLayout) findViewById(R.id.animal_message);
		ImageView button;
		button = (ImageView) findViewById(R.id.animal_info);
		button.setOnClickListener(new BarnInfoButtonListener(this));
		button = (ImageView) findViewById(R.id.animal_sell);
		button.setOnClickListener(new BarnSellButtonListener(this));

		button = (ImageView) findViewById(R.id.animal_feed);
		button.setOnClickListener(new BarnFeedButtonListener(this));
		// A fixed table of 17 purchase requests is handed, together with the message handler, to
		// bindItems. The entries are passed exactly as written here.
		PurchaseRequest[] barnPurchases = new PurchaseRequest[17];
		barnPurchases[0] = new PurchaseRequest(97, 0, -1);
		barnPurchases[1] = new PurchaseRequest(10, -1, -1);
		barnPurchases[2] = new PurchaseRequest(96, 11, 1);
		barnPurchases[3] = new PurchaseRequest(96, 11, 2);
		barnPurchases[4] = new PurchaseRequest(96, 11, 3);
		barnPurchases[5] = new PurchaseRequest(38, -1, -1);
		barnPurchases[6] = new PurchaseRequest(97, 3, -1);
		barnPurchases[7] = new PurchaseRequest(97, 10, -1);
		barnPurchases[8] = new PurchaseRequest(97, 4, -1);
		barnPurchases[9] = new PurchaseRequest(97, 12, -1);
		barnPurchases[10] = new PurchaseRequest(98, 5, -1);
		barnPurchases[11] = new PurchaseRequest(99, 1, 96);
		barnPurchases[12] = new PurchaseRequest(97, 7, -1);
		barnPurchases[13] = new PurchaseRequest(5, -1, -1);
		barnPurchases[14] = new PurchaseRequest(98, 3, 85);
		barnPurchases[15] = new PurchaseRequest(72, -1, -1);
		barnPurchases[16] = new PurchaseRequest(98, 3, 86);
		bindItems(barnPurchases, handler);

		// The connection is created only once. A later onCreate keeps the existing one.
		if (connectionManager == null)
			connectionManager = FarmClient.getInstance(getApplicationContext());

		refreshUserInfo();
		BarnFeedListener feedListener = new BarnFeedListener(this);

		barnView.setActionListener(feedListener);
		controlBarnView.setListener(controlListener);
		barnView.setClickListener(menuListener);
		// commit writes the remembered screen at once, so the value is stored before onCreate
		// returns.
		SharedPreferences.Editor ed = cachePrefs.edit();

		ed.putInt("remembered_screen", 2);
		ed.commit();
		updateBarnButtons();
		userInfoView.setListener(headerListener);

		// For a visited barn, the friend id comes from the launching intent, -1 if absent, and the
		// control bar switches to mode 2.
		if (!BarnStore.ownBarn)
		{
			friendId = getIntent().getIntExtra("friend_id", -1);
			controlBarnView.setMode(2);
		}

	}

	/**
	 * Android calls this only the first time each id is shown, so any text set here can go stale.
	 * The views captured into fields here are what onPrepareDialog fills later.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		Dialog result = null;
		View layout = null;
		switch (id)
		{
			case DIALOG_INFO:
				layout = inflater.inflate(R.layout.barn_info, null);
				animalName = (TextView) layout.findViewById(R.id.animal_name);
				animalImage = (ImageView) layout.findViewById(R.id.animal_img);
				animalHealth = (TextView) layout.findViewById(R.id.animal_health);
				animalAntibiotic = (TextView) layout.findViewById(R.id.animal_antibiotic);
				animalEnergy = (TextView) layout.findViewById(R.id.animal_energy);
				animalAge = (TextView) layout.findViewById(R.id.animal_age);
				animalSellView = (TextView) layout.findViewById(R.id.animal_sell);
				animalHarvestView = (TextView) layout.findViewById(R.id.animal_harvest);
				animalProductImage = (ImageView) layout.findViewById(R.id.animal_product_img);
				DialogBuilder builder = new DialogBuilder(this);
				result = builder.setCustomView(layout).setPositiveButton(R.string.dialog_ok,
						new BarnDialogClickListener(this)).create();
				break;
			case DIALOG_HARVEST:
				result = new DialogBuilder(this).setMessage(R.string.barn_no_thing_to_harvest)
						.setPositiveButton(R.string.dialog_ok,
								new BarnCancelListener(this)).create();
				break;
			// BarnStore.findById(selectedAnimal) must return an animal here and in the sell
			// dialogs, since its price is read with no null check.
			case DIALOG_BUY_CONFIRM:
				result = new DialogBuilder(this).setMessage(
						getResources().getString(R.string.barn_buy,
								BarnStore.findById(selectedAnimal).price)).setPositiveButton(R.string.dialog_ok,
						new BarnPurchaseClickListener(this)).setNegativeButton(R.string.dialog_cancel, null).create();

				break;
			case DIALOG_SELL_CONFIRM:
				BarnItem animal = BarnStore.findById(selectedAnimal);
				result = new DialogBuilder(this).setMessage(
						getResources().getString(R.string.barn_confirm_sell,
								MoneyFormatter.formatMoney(animal.price))).setPositiveButton(R.string.dialog_ok,
						new BarnSellListener(this)).setNegativeButton(R.string.dialog_cancel,
						new BarnResetListener(this)).create();
				break;
			case DIALOG_CHARACTER_INFO:
				layout = inflater.inflate(R.layout.type_user_info_layout, null);
				userNameView = (TextView) layout.findViewById(R.id.name);
				userLevelView = (TextView) layout.findViewById(R.id.usr_level);
				userExpView = (TextView) layout.findViewById(R.id.usr_exp);
				crimeView = (TextView) layout.findViewById(R.id.crime);
				niceView = (TextView) layout.findViewById(R.id.nice);
				honorView = (TextView) layout.findViewById(R.id.hornor);
				avatarImage = (ImageView) layout.findViewById(R.id.avatar_img);
				result = new DialogBuilder(this).setCustomView(layout).create();
				break;
			case DIALOG_INCORRECT_SELL:
				BarnItem animal2 = BarnStore.findById(selectedAnimal);
				result = new DialogBuilder(this).setMessage(
						getResources().getString(R.string.barn_donot_sell,
								MoneyFormatter.formatMoney(animal2.price))).setPositiveButton(R.string.dialog_ok,
						new BarnSellWithProductsListener(this)).setNegativeButton(R.string.dialog_cancel, null).create();
				break;
			// Menu buttons in these layouts reach the public on...Clicked methods of this
			// activity.
			case DIALOG_MENU:
				layout = inflater.inflate(R.layout.menu_layout, null);
				result = new DialogBuilder(this).setCustomView(layout).create();
				break;
			case DIALOG_INFO_MENU:
				result = new DialogBuilder(this).setItems(R.array.menu_farm_thongtin, new BarnInfoMenuListener(this))
						.create();
				break;
			case DIALOG_MENU_FRIEND:
				layout = inflater.inflate(R.layout.menu_friend_layout, null);
				result = new DialogBuilder(this).setCustomView(layout).create();
				break;
			case DIALOG_MAKE_COMMENT:
				layout = inflater.inflate(R.layout.send_comment_layout, null);
				commentInput = (EditText) layout.findViewById(R.id.txtComment);
				result = new DialogBuilder(this).setCustomView(layout).setTitle(R.string.farm_comment).setPositiveButton(
						R.string.farm_send, new BarnCommentListener(this)).create();
				break;
			case DIALOG_TOGGLE_CHAT:
				result = new DialogBuilder(this).setMessage(R.string.farm_toggle_chat)
				.setPositiveButton(R.string.dialog_ok, new BarnToggleListener(this))
				.setNegativeButton(R.string.dialog_cancel, null).create();
				break;
			case DIALOG_OUTGAME:
				result = new DialogBuilder(this).setMessage(R.string.farm_confirmation_exit)
						.setPositiveButton(R.string.dialog_ok, new BarnLogoutListener(this))
						.setNegativeButton(R.string.dialog_cancel, null).create();
				break;
			case DIALOG_MAKE_FRIEND:
				layout = inflater.inflate(R.layout.make_friend_layout, null);
				friendInput = (EditText) layout.findViewById(R.id.txtFriend);
				result = new DialogBuilder(this).setCustomView(layout).setPositiveButton(R.string.dialog_ok,
						new BarnNickListener(this)).setNegativeButton(R.string.dialog_cancel, null).create();
				break;
			case DIALOG_COMMENT:
				// Only shows a toast, then falls through to the default dialog
				Toast.makeText(getApplicationContext(), R.string.farm_successful_comment, Toast.LENGTH_SHORT).show();
			default :
				result = super.onCreateDialog(id);
				break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(null);
	}

	/**
	 * Releases the music, clears Holdings, removes the image listener added in onCreate, and stops
	 * barnView's messages before the base class tears down.
	 */
	@Override
	protected void onDestroy()
	{

		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}

		Holdings.clearHoldings();
		imageCache.removeListener(this);
		barnView.stopMessages();
		super.onDestroy();

	}

	public void onExitClicked(View v)
	{
		showDialog(DIALOG_OUTGAME);
	}

	public void onExpirienceClicked(View v)
	{
		requestExperience();
	}

	public void onFriendClicked(View v)
	{
		showDialog(DIALOG_MENU_FRIEND);
		dismissDialog(DIALOG_MENU);
	}

	public void onGuideClicked(View v)
	{
		startActivity(new Intent(this, HelperActivity.class));
		dismissDialog(DIALOG_MENU);
		isForeground = false;
	}

	// The game selector takes the place of this screen: it opens the farm or the barn again, and
	// its own exit ends the session.
	public void onGamesClicked(View v)
	{
		dismissDialog(DIALOG_MENU);
		startActivity(new Intent(this, GameSelector.class));
		finish();
	}

	/**
	 * Type 4 refreshes the user header and type 8 refreshes the barn. index and offset are not
	 * used. runOnUiThread runs at once when already on the UI thread and otherwise posts the work,
	 * so this can be called from any thread.
	 */
	@Override
	public final void onImageLoaded(int type, int index, int offset)
	{
		switch (type)
		{
			case 4:
				runOnUiThread(new BarnUserInfoRunnable(this));
				break;
			case 8:
				runOnUiThread(new BarnUpdateRunnable(this));
				break;
			default:
				break;
		}
	}

	public void onKetBanClicked(View v)
	{
		showDialog(DIALOG_MAKE_FRIEND);
		dismissDialog(DIALOG_MENU);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back in the own barn clears the history, finishes and disconnects. Back in a visited
		// barn returns to the own barn by requesting it, switching the control bar to mode 1 and
		// refreshing the header. Back is consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (BarnStore.ownBarn)
			{
				HistoryCache.clearHistory();
				finish();
				GameConnection.getInstance().disconnect();
			}
			else
			{
				FarmClient.requestBarn(GameState.currentFarm.id);
				controlBarnView.setMode(1);
				refreshUserInfo();
			}
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			if (mediaPlayer != null)
			{
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onLevelClicked(View v)
	{
		requestExperience();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.farm_info_fashion:
				Intent profileIntent = new Intent(BarnActivity.this,
						ProfileActivity.class);
				startActivity(profileIntent);
				isForeground = false;
				break;
			case R.id.farm_store:
				Intent storeIntent = new Intent(BarnActivity.this,
						StoreActivity.class);
				startActivityForResult(storeIntent, REQUEST_FROM_STORE);
				isForeground = false;
				break;
			case R.id.farm_friend_my:
				Intent myFriendIntent = new Intent(BarnActivity.this, FriendsActivity.class);
				myFriendIntent.setAction("action_requested_friend_from_barn");
				startActivityForResult(myFriendIntent, REQUEST_MANAGE_FRIEND);
				isForeground = false;
				break;
			case R.id.farm_friend_requested:
				Intent requestedFriend = new Intent(BarnActivity.this,
						FriendsActivity.class);
				requestedFriend.setAction("action_requested_friend_from_menu");
				startActivity(requestedFriend);
				isForeground = false;
				break;
			case R.id.farm_top_player:
				Intent topPlayerIntent = new Intent(BarnActivity.this,
						TopPlayerActivity.class);
				startActivity(topPlayerIntent);
				isForeground = false;
				break;
			case R.id.farm_win:
				Intent chargemoneyIntent = new Intent(BarnActivity.this,
						ChargeMoneyActivity.class);
				startActivity(chargemoneyIntent);
				isForeground = false;
				break;
			case R.id.farm_other_help:
				Intent helperIntent = new Intent(BarnActivity.this,
						HelperActivity.class);
				startActivity(helperIntent);
				isForeground = false;
				break;
			case R.id.farm_other_pass:
				Intent changingPasswordIntent = new Intent(BarnActivity.this,
						ChangingPassword.class);
				startActivity(changingPasswordIntent);
				isForeground = false;
				break;
			case R.id.farm_other_avatar:
				Intent changingAvatarIntent = new Intent(BarnActivity.this,
						ChangingAvatar.class);
				startActivityForResult(changingAvatarIntent, REQUEST_FROM_AVATAR);
				isForeground = false;
				break;
			case R.id.farm_other_delete:
				MoneyFormatter.removePreferences(cachePrefs, new String[] {
						"remembered_login_username",
						"remembered_login_password" });
				break;
			case R.id.farm_exit:
				finish();
				break;
			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	public void onMoneyClicked(View v)
	{
		// Money can be charged from the header only in the own barn.
		if (BarnStore.ownBarn)
		{
			Intent chargeMoneyIntent = new Intent(BarnActivity.this,
					ChargeMoneyActivity.class);
			startActivity(chargeMoneyIntent);
			isForeground = false;
		}
	}

	public void onMyFriendClicked(View v)
	{
		Intent myfriendIntent = new Intent(BarnActivity.this, FriendsActivity.class);
		myfriendIntent.setAction("action_my_friend_from_menu");
		startActivityForResult(myfriendIntent, REQUEST_FROM_MENU);
		isForeground = false;
		dismissDialog(DIALOG_MENU_FRIEND);
	}

	@Override
	protected void onPause()
	{
		// Resets the slot returned by findButton(13) to rank 0 and redraws only its area. Music is
		// released only when the pause was not caused by a screen this activity started.
		super.onPause();
		Slot speaker = barnView.findButton(13);
		speaker.setRank(0);
		barnView.invalidate(speaker.getArea().getBounds());
		if (isForeground && mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		String message;
		switch (id)
		{
			// Values are shown out of 100. A health of 75 gives the arguments (75, 100). The
			// product image from cache type 7 is shown only when the animal's name is not empty,
			// and it is cleared otherwise.
			case DIALOG_INFO:
				BarnItem animal = BarnStore.findById(selectedAnimal);
				if (animal != null)
				{
					animalName.setText(animal.description);

					Bitmap image;
					image = animal.loadBitmap(this, 0);
					animalImage.setImageBitmap(image);

					if (!TextUtils.isEmpty(animal.name))
					{
						image = ImageCache.getInstance(this).getBitmap(7, animal.imageId);
					}
					else
						image = null;
					animalProductImage.setImageBitmap(image);

					message = getResources().getString(R.string.barn_health,
							animal.health,
							100);
					animalHealth.setText(message);

					message = getResources().getString(R.string.barn_antibiotic,
							animal.resistance,
							100);
					animalAntibiotic.setText(message);

					message = getResources().getString(R.string.barn_energy,
							animal.energy,
							100);
					animalEnergy.setText(message);
					message = getResources().getString(R.string.barn_age,
							MoneyFormatter.formatDuration(animal.duration),
							MoneyFormatter.formatDuration(animal.expireTime));
					animalAge.setText(message);

					message = getResources().getString(R.string.barn_sell,
							MoneyFormatter.formatMoney(animal.price));
					animalSellView.setText(message);

					message = getResources().getString(R.string.barn_harvest,
							MoneyFormatter.formatDuration(animal.endTime));
					animalHarvestView.setText(message);
				}
				break;
			case DIALOG_BUY_CONFIRM:
				CustomAlertDialog d = (CustomAlertDialog) dialog;
				d.setMessageText(
						getResources().getString(R.string.barn_buy,
								BarnStore.findById(selectedAnimal).price));
				break;
			case DIALOG_SELL_CONFIRM:
				BarnItem animal2 = BarnStore.findById(selectedAnimal);
				CustomAlertDialog d2 = (CustomAlertDialog) dialog;
				message = getResources().getString(R.string.barn_confirm_sell, MoneyFormatter.formatMoney(animal2.price));
				d2.setMessageText(message);
				break;
			case DIALOG_INCORRECT_SELL:
				((CustomAlertDialog) dialog).setMessageText(getResources().getString(R.string.barn_donot_sell,
						MoneyFormatter.formatMoney(BarnStore.findById(selectedAnimal).price)));
				break;
			case DIALOG_CHARACTER_INFO:
				// The pattern multiplies by 100, so a ratio of 0.4567 shows as "45.67%".
				DecimalFormat df = new DecimalFormat("#0.00%");
				// playerInfo must be set before this dialog is shown.
				userNameView.setText(playerInfo.title);
				if (BarnStore.ownBarn)
					userLevelView.setText(getString(R.string.top_player_level, GameState.getFarmLevel()));
				else
					userLevelView.setText(getString(R.string.top_player_level, GameState.getVisitorLevel()));
				if (BarnStore.ownBarn)
					userExpView.setText(getString(R.string.top_player_expirience, df.format(GameState.getFarmRatio())));
				else
					userExpView.setText(getString(R.string.top_player_expirience, df.format(GameState.getVisitorRatio())));
				crimeView.setText(getString(R.string.top_player_crime, playerInfo.goal));
				niceView.setText(getString(R.string.top_player_nice, playerInfo.progress));
				honorView.setText(getString(R.string.top_player_hornor, playerInfo.reward));
				if (BarnStore.ownBarn)
					avatarImage.setImageBitmap(ImageCache.getInstance(this).getBitmap(4, GameState.getFarmAvatarId()));
				else if (GameState.otherFarm != null)
					avatarImage.setImageBitmap(ImageCache.getInstance(this).getBitmap(4, GameState.getVisitorAvatarId()));
				break;
			default:
				break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Set back to true on every return, so a later pause not started by this activity releases
		// the music.
		isForeground = true;
		// Sound effects default to on when the preference was never set. The sounds load only
		// while enabled, so it is set first.
		SoundPlayer.enabled = cachePrefs.getBoolean("sound_effect", true);
		SoundPlayer.getInstance(this).preloadAnimalSounds();

		// Starts looping music only when none is playing and the preference is on or unset. It
		// releases a running player when the preference is off.
		if (mediaPlayer == null && cachePrefs.getBoolean("sound_music", true))
		{
			mediaPlayer = MediaPlayer.create(BarnActivity.this,
					R.raw.sound_barn_bg);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
		else if (mediaPlayer != null && !cachePrefs.getBoolean("sound_music", true))
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}

		barnView.cycleHighlight();
		barnView.resumeDrawing();
		barnView.invalidate();
		updateBarnButtons();

		// BarnStore.items must not be null here. The first animal's status is laid out and then
		// hidden, so the bubble ends up invisible.
		if (BarnStore.items.size() > 0)
		{
			int itemId = ((BarnItem) BarnStore.items.get(0)).creatureId;
			showAnimalStatus(itemId);
			hideAnimalMessage();
		}
	}

	public void onSendGameClicked(View v)
	{
		FarmClient.requestInviteSms();
		dismissDialog(DIALOG_MENU_FRIEND);
	}

	// The answer to the game invite, as on the farm: type 4 opens an SMS composer with the value as
	// the body, type 2 dials the value. Other types do nothing.
	final void contactUser(byte actionType, String value)
	{
		switch (actionType)
		{
			case 4:
				// Opens the messaging app with the value pre-filled as the SMS body.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", value);
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
				isForeground = false;
				break;
			case 2:
				// ACTION_CALL dials without asking the user and needs the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + value)));
				isForeground = false;
				break;
		}
	}

	/**
	 * Only closes the friend menu.
	 */
	public void onSendGiftClicked(View v)
	{
		dismissDialog(DIALOG_MENU_FRIEND);
	}

	public void onSettingClicked(View v)
	{
		Intent settingIntent = new Intent(this, SettingActivity.class);
		startActivity(settingIntent);
		dismissDialog(DIALOG_MENU);
		isForeground = false;
	}

	public void onShopClicked(View v)
	{
		Intent barnShopIntent = new Intent(BarnActivity.this,
				ShopBarnActivity.class);

		shownMoney = GameState.getFarmMoney();
		startActivityForResult(barnShopIntent, REQUEST_FROM_SHOP);
		isForeground = false;
	}

	public void onStoreClicked(View v)
	{
		Intent storeIntent = new Intent(BarnActivity.this,
				StoreActivity.class);
		startActivityForResult(storeIntent, REQUEST_FROM_STORE);
		isForeground = false;
	}

	public void onSuggestfriendClicked(View v)
	{
		Intent suggestionIntent = new Intent(BarnActivity.this,
				FriendsActivity.class);
		suggestionIntent.setAction("action_requested_friend_from_menu");
		startActivity(suggestionIntent);
		isForeground = false;
		dismissDialog(DIALOG_MENU_FRIEND);
	}

	public void onThongTinClicked(View v)
	{
		dismissDialog(DIALOG_MENU);
		showDialog(DIALOG_INFO_MENU);
	}

	public void onTopUserClicked(View v)
	{
		Intent topUserIntent = new Intent(BarnActivity.this,
				TopPlayerActivity.class);
		startActivity(topUserIntent);
		dismissDialog(DIALOG_MENU);
		isForeground = false;
	}

	/**
	 * Declared after its use in onCreateDialog. As a static final constant, its position in the
	 * class does not matter.
	 */
	private static final int DIALOG_COMMENT = 15;

	/**
	 * Unlike onMoneyClicked, this opens the charge screen whether or not the barn is the player's
	 * own.
	 */
	public void onWinClicked(View v)
	{
		Intent chargeMoneyIntent = new Intent(BarnActivity.this,
				ChargeMoneyActivity.class);
		startActivity(chargeMoneyIntent);
		isForeground = false;
	}
}
