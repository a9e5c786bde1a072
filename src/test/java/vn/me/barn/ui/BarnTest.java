/*
 * Drives the barn screens end to end, the way a player would, against GameServer accounts. Each
 * test logs in through barn(), which stores the barn as the remembered screen so login opens
 * BarnActivity, then waits in shown() until every animal in BarnStore has drawn bounds. Taps land
 * on pixels of an animal that no other sprite covers, and the barn's drawn buttons are hit at
 * their centres. Results are checked in three places: the barn's widgets, BarnStore, and the
 * server-side account. Helpers such as next, result, dialog and waitUntil come from GameTest and
 * chain the activities a tap starts.
 */
package vn.me.barn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import vn.me.barn.model.BarnStore;
import vn.me.minigame.MiniGameActivity;
import vn.me.minigame.OstrichRacingActivity;
import vn.me.stubs.GameServer;
import vn.me.vfarm.GameTest;
import vn.me.vfarm.R;
import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.model.Holding;
import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.ui.ChangingAvatar;
import vn.me.vfarm.ui.FarmActivity;
import vn.me.vfarm.ui.FriendsActivity;
import vn.me.vfarm.ui.GameSelector;
import vn.me.vfarm.ui.LoginActivity;
import vn.me.vfarm.ui.ProfileActivity;
import vn.me.vfarm.ui.StoreActivity;

/** The barn, the game selector and the mini game (JOBS.md E1 to E15). */
public class BarnTest extends GameTest {

	/** Logs in with the barn remembered as the last screen, and returns the barn that opens. */
	private static BarnActivity barn(String user) {
		// Screen 2 makes the login open the barn rather than the farm; it is committed before the
		// login screen reads the preferences.
		prefs().edit().putInt("remembered_screen", 2).commit();
		LoginActivity login = loginScreen();
		type(login, R.id.txtUser, user);
		type(login, R.id.txtPass, "123456");
		login.onLoginClicked(null);
		return shown(next(login, BarnActivity.class));
	}

	/** Waits until every animal of the barn is drawn. */
	private static BarnActivity shown(BarnActivity b) {
		// Animals are drawn after the data arrives, so a null bounds for any id in BarnStore means
		// the barn is not ready yet.
		waitUntil("the animals", () -> {
			for (int i = 0; i < BarnStore.size(); i++)
				if (b.barnView.getAnimalBounds(BarnStore.getAt(i).creatureId) == null)
					return false;
			return true;
		});
		return b;
	}

	/** Taps an animal of the barn at a point of its sprite that no other animal covers. */
	private static void tap(BarnActivity b, int id) {
		// Copied so the scan keeps the box as it was when the tap began.
		Rect r = new Rect(b.barnView.getAnimalBounds(id));
		// Scans a grid 2 px inside the box in 4 px steps, taking the first point only this animal
		// covers.
		for (int y = r.top + 2; y < r.bottom; y += 4)
			for (int x = r.left + 2; x < r.right; x += 4) {
				boolean free = true;
				for (int i = 0; i < BarnStore.size(); i++) {
					Rect o = b.barnView.getAnimalBounds(BarnStore.getAt(i).creatureId);
					// Another animal blocks the point only if it is drawn and its box contains it;
					// the tapped animal itself never blocks.
					free &= BarnStore.getAt(i).creatureId == id || o == null || !o.contains(x, y);
				}
				if (free) {
					touch(b.barnView, x, y);
					return;
				}
			}
		// Reached only when every sampled point is covered by some other drawn animal.
		throw new AssertionError("animal " + id + " is covered");
	}

	/** Taps one of the buttons that the barn view draws (8 shop, 9 store, 10 farm). */
	private static void button(BarnActivity b, int index) {
		// The button's polygon area gives the box, and its centre is sure to fall inside a button
		// of ordinary shape.
		Rect r = b.barnView.findButton(index).getArea().getBounds();
		touch(b.barnView, r.centerX(), r.centerY());
	}

	/** Picks the inventory item with the given id (-1 food, -2 medicine). */
	private static void pick(BarnActivity b, int foodId) {
		// The inventory opens as a new activity; its list is filled only once the adapter is set.
		InventoryBarnActivity inv = next(b, InventoryBarnActivity.class);
		waitUntil("the inventory", () -> inv.inventoryAdapter != null);
		for (int i = 0; i < inv.inventoryItems.size(); i++)
			if (((Holding) inv.inventoryItems.get(i)).item.creatureId == foodId) {
				View item = inv.inventoryList.getChildAt(i);
				touch(inv.inventoryList, item.getLeft() + item.getWidth() / 2, item.getTop() + item.getHeight() / 2);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // a single tap
			}
		// Delivers the inventory's result back to the barn, as returning to it would.
		result(b, inv);
	}

	private static String money(long m) {
		return vn.me.vfarm.util.MoneyFormatter.formatMoney(m);
	}

	// E1
	@Test
	public void ownBarnShowsAnimalsAndPanel() {
		BarnActivity b = barn("farmer1");
		assertEquals("farmer1", text(b, R.id.txtUser));
		assertEquals(money(10000), text(b, R.id.txtMoney));
		assertEquals(1, BarnStore.size());
		assertNotNull(b.barnView.getAnimalBounds(501));
		assertTrue(b.findViewById(R.id.barn_control_thu_hoach).isShown());
	}

	// E2
	@Test
	public void tapOnAnimalShowsBubbleAndInfo() {
		// Stage 30 is what the test reads as two days old; the bubble below then asks for
		// medicine.
		account("farmer1").animals.get(0).stage = 30; // a two-day-old hen, resistance low
		BarnActivity b = barn("farmer1");
		tap(b, 501);
		assertEquals(View.VISIBLE, b.findViewById(R.id.animal_message).getVisibility());
		assertEquals("Cần thuốc kháng bệnh.", text(b, R.id.animal_status));
		click(b, R.id.animal_info);
		Dialog d = dialog();
		assertEquals("Gà", text(d, R.id.animal_name));
		// Health reads 60 out of 100 for this hen.
		assertEquals(b.getString(R.string.barn_health, 60, 100), text(d, R.id.animal_health));
		String age = text(d, R.id.animal_age); // in whole minutes, so a minute may show
		// Only the day parts are fixed, since the minutes depend on when the dialog was built.
		assertTrue(age, age.startsWith("Tuổi: 2 ngày ") && age.endsWith("/7 ngày "));
		assertEquals(b.getString(R.string.barn_harvest, "1 giờ "), text(d, R.id.animal_harvest));
	}

	@Test
	public void draggedAnimalStaysWhereLeftAndIsNoTap() {
		BarnActivity b = barn("farmer1");
		Rect hen = b.barnView.getAnimalBounds(501);
		// Both events use the hen's current centre, so the drag starts on its sprite.
		float x = hen.centerX(), y = hen.centerY();
		// pushed far down and right, the hen stops in the barn's corner; then it is led up and left
		drag(b, MotionEvent.ACTION_DOWN, x, y);
		drag(b, MotionEvent.ACTION_MOVE, x + 1000, y + 1000);
		// Copied after the push, so it records the corner the hen was clamped to.
		Rect corner = new Rect(hen);
		drag(b, MotionEvent.ACTION_MOVE, x + 980, y + 980);
		drag(b, MotionEvent.ACTION_UP, x + 980, y + 980);
		// Moving back 20 px from the clamped spot brings the hen 20 px up and left of the corner.
		assertEquals(corner.right - 20, hen.right);
		assertEquals(corner.bottom - 20, hen.bottom);
		// a quick drag to the left, lifted on the hen, moves it and shows no bubble
		drag(b, MotionEvent.ACTION_DOWN, hen.centerX(), hen.centerY());
		drag(b, MotionEvent.ACTION_MOVE, hen.centerX() - 20, hen.centerY());
		drag(b, MotionEvent.ACTION_UP, hen.centerX(), hen.centerY());
		shadowOf(Looper.getMainLooper()).idle();
		// The lift at the starting point does not pull the hen back, so it ends another 20 px
		// left: corner minus 40.
		assertEquals(corner.right - 40, hen.right);
		// A drag ending on the hen is not read as a tap, so no bubble opens.
		assertTrue(b.findViewById(R.id.animal_message).getVisibility() != View.VISIBLE);
	}

	private static void drag(BarnActivity b, int action, float x, float y) {
		// Events are dispatched straight to the view with zero down and event times.
		b.barnView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	// E3
	@Test
	public void feedInEatModeAndMedicineFromBubble() {
		BarnActivity b = barn("farmer1");
		click(b, R.id.barn_control_eat);
		pick(b, 51);
		tap(b, 501);
		// Food 51 brings the hen's health to 90.
		waitUntil("the food to raise health", () -> BarnStore.findById(501).health == 90);
		click(b, R.id.barn_control_eat); // leaves eat mode
		tap(b, 501);
		click(b, R.id.animal_feed);
		pick(b, -2);
		waitUntil("the medicine to raise resistance", () -> BarnStore.findById(501).resistance == 100);
		// The hold went from 20 of food 51 to 19, one portion eaten.
		assertEquals(Integer.valueOf(19), account("farmer1").hold.get(51));
	}

	// E4
	@Test
	public void sellConfirmedAndWithProducts() {
		BarnActivity b = barn("farmer2");
		tap(b, 512);
		click(b, R.id.animal_sell);
		// Animal 512 gets the plain confirmation, quoting its 300 sale price.
		assertEquals(b.getString(R.string.barn_confirm_sell, money(300)), message(dialog()));
		press(dialog(), R.id.positiveButton);
		// farmer2 starts at 8000, so 8300 shows this sale is credited.
		waitUntil("the sale", () -> text(b, R.id.txtMoney).equals(money(8300)));
		tap(b, 513);
		click(b, R.id.animal_sell);
		// 513 gets the warning variant, which quotes 2000; the negative button keeps it.
		assertEquals(b.getString(R.string.barn_donot_sell, money(2000)), message(dialog()));
		press(dialog(), R.id.negativeButton);
		tap(b, 511);
		click(b, R.id.animal_sell);
		// The warning for 511 is read from prepared dialog 5 before the positive button sells it.
		assertEquals(b.getString(R.string.barn_donot_sell, money(300)), message(prepared(b, 5)));
		press(dialog(), R.id.positiveButton);
		// A second 300 sale: 8300 plus 300 is 8600.
		waitUntil("the second sale", () -> text(b, R.id.txtMoney).equals(money(8600)));
		assertNull(BarnStore.findById(511));
		assertNull(BarnStore.findById(512));
		// Of 511, 512 and 513 only 513 is left on the server.
		assertEquals(1, account("farmer2").animals.size());
	}

	// E4: a sale that the server refuses brings no money
	@Test
	public void refusedSaleKeepsMoney() {
		BarnActivity b = barn("farmer1");
		tap(b, 501);
		click(b, R.id.animal_sell);
		// Emptied after the confirmation opens, so the server has no such animal when the sale
		// request arrives.
		account("farmer1").animals.clear(); // sold meanwhile elsewhere
		press(dialog(), R.id.positiveButton);
		toast("Không có con vật này.");
		// The refusal toast comes without any change to the shown money.
		assertEquals(money(10000), text(b, R.id.txtMoney));
	}

	// E5
	@Test
	public void harvestAll() {
		BarnActivity b = barn("farmer1");
		click(b, R.id.barn_control_thu_hoach);
		toast("Thu hoạch thành công");
		// farmer1's store holds 8 of product 41 after the harvest.
		assertEquals(Integer.valueOf(8), account("farmer1").store.get(41));
	}

	// E5 mistake: nothing to harvest
	@Test
	public void harvestWithNothingShowsDialog3() {
		BarnActivity b = barn("farmer3");
		click(b, R.id.barn_control_thu_hoach);
		assertEquals(b.getString(R.string.barn_no_thing_to_harvest), message(dialog()));
		// The barn itself decides there is nothing to harvest, so no harvest request ("97 3") is
		// sent.
		assertFalse(GameServer.received().contains("97 3"));
	}

	// E6
	@Test
	public void shopBuysAnimalAndFood() {
		BarnActivity b = barn("farmer1");
		button(b, 8);
		ShopBarnActivity shop = next(b, ShopBarnActivity.class);
		AnimalActivity animals = tab(shop, AnimalActivity.class);
		// Buying waits for the unlocked flag as well as the adapter.
		waitUntil("the animals for sale", () -> animals.adapter != null && ShopBarnActivity.unlocked);
		shop.onBuyClicked(null);
		waitUntil("the new animal", () -> BarnStore.size() == 2);
		((TabHost) shop.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		FoodActivity food = tab(shop, FoodActivity.class);
		waitUntil("the foods for sale", () -> food.adapter != null);
		// An amount too long for an int is no total; the refresh goes on.
		type(shop, R.id.txtQuantity, "99999999999");
		// Lets the quantity text's delayed refresh run before the food is picked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		food.gallery.performItemClick(null, 0, 0);
		type(dialog(), R.id.txt_amount, "5");
		press(dialog(), R.id.positiveButton);
		// The money check makes sure both purchases are paid: 10000 less 500 and 50 leaves 9450.
		waitUntil("the food", () -> Integer.valueOf(25).equals(account("farmer1").hold.get(51))
				&& vn.me.vfarm.model.GameState.currentFarm.money == 10000 - 500 - 50);
		shop.onCloseClicked(null);
		result(b, shop);
		assertEquals(money(10000 - 500 - 50), text(b, R.id.txtMoney));
		// Back in the barn, the bought animal must also be drawn.
		shown(b);
	}

	// E7
	@Test
	public void storeOpensFromBarn() {
		BarnActivity b = barn("farmer1");
		button(b, 9);
		StoreActivity store = next(b, StoreActivity.class);
		android.widget.AdapterView<?> produce = (android.widget.AdapterView<?>) store.findViewById(R.id.gridViewStore);
		// The store's grid shows exactly two kinds of produce.
		waitUntil("the carrots and eggs", () -> produce.getAdapter() != null && produce.getAdapter().getCount() == 2);
	}

	// E8
	@Test
	public void goToFarm() {
		BarnActivity b = barn("farmer1");
		button(b, 10);
		FarmActivity farm = next(b, FarmActivity.class);
		// Going to the farm closes the barn.
		assertTrue(b.isFinishing());
		assertEquals("farmer1", text(farm, R.id.txtUser));
	}

	// E9
	@Test
	public void visitFriendsBarnAndGoHome() {
		BarnActivity b = barn("farmer1");
		click(b, R.id.barn_control_ban_be);
		FriendsActivity friends = next(b, FriendsActivity.class);
		waitUntil("the friends", () -> friends.getListAdapter() != null);
		for (int i = 0; i < friends.getListAdapter().getCount(); i++)
			if ("farmer2".equals(((FarmData) friends.getListAdapter().getItem(i)).name))
				friends.getListView().performItemClick(null, i, i);
		press(dialog(), R.id.menu_see_farm);
		result(b, friends);
		// The barn switches in place; the same activity now shows farmer2.
		waitUntil("farmer2's barn", () -> text(b, R.id.txtUser).equals("farmer2"));
		shown(b);
		assertNotNull(b.barnView.getAnimalBounds(513));
		click(b, R.id.barn_control_home);
		waitUntil("the own barn", () -> text(b, R.id.txtUser).equals("farmer1"));
		// Going home redraws the player's own hen 501.
		assertNotNull(shown(b).barnView.getAnimalBounds(501));
	}

	// E10
	@Test
	public void mainMenuMakeFriendAndSendGame() {
		BarnActivity b = barn("farmer1");
		click(b, R.id.barn_control_mainmenu);
		press(dialog(), b.getString(R.string.view_menu_make_friend));
		type(dialog(), R.id.txtFriend, "farmer4");
		press(dialog(), R.id.positiveButton);
		waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
		// waitUntil stops on any toast, then the friend request is checked among the sent
		// messages.
		assertTrue(sent("98 3 86"));
		click(b, R.id.barn_control_mainmenu);
		press(dialog(), b.getString(R.string.view_menu_info));
		// The second entry of the info menu opens the profile.
		choose(dialog(), 1);
		started(b, ProfileActivity.class);
		click(b, R.id.barn_control_mainmenu);
		press(dialog(), b.getString(R.string.view_menu_friends));
		press(dialog(), b.getString(R.string.view_menu_send_game));
		// The invite goes to an SMS composer whose body must match this text exactly.
		waitUntil("the SMS composer", () -> {
			Intent i = shadowOf(b).getNextStartedActivity();
			return i != null && "Choi Nong trai vui ve cung minh nhe!".equals(i.getStringExtra("sms_body"));
		});
	}

	// E11
	@Test
	public void userPanelLevelAndAvatar() {
		BarnActivity b = barn("farmer1");
		// Fractions of the user panel pick the level area, which opens the player's record.
		touchUserPanel(b, 0.75f, 0.75f);
		waitUntil("the player's record", () -> dialog() != null && dialog().findViewById(R.id.usr_level) != null);
		assertEquals(b.getString(R.string.top_player_level, 5), text(dialog(), R.id.usr_level));
		// The panel's top-left corner is the avatar, which opens the avatar chooser.
		touch(b.findViewById(R.id.userInfo), 1, 1);
		next(b, ChangingAvatar.class);
	}

	// E12
	@Test
	public void liveUpdatesChangeStatsAndRemoveTheDead() throws Exception {
		BarnActivity b = barn("farmer2");
		// The server account's health is what reaches the barn as the animal's energy.
		account("farmer2").animals.get(0).health = 50; // 511: energy 90 -> 50
		// Progress 0 is how this test marks an animal as dead on the server.
		account("farmer2").animals.get(1).progress = 0; // 512 dies
		GameServer.pushBarn("farmer2");
		waitUntil("the dead animal to go", () -> b.barnView.getAnimalBounds(512) == null);
		assertNull(BarnStore.findById(512));
		assertEquals(50, BarnStore.findById(511).energy);
		// The old energy, 90, is kept as previousEnergy after the update.
		assertEquals(90, BarnStore.findById(511).previousEnergy);
		assertNotNull(b.barnView.getAnimalBounds(511));
	}

	// E13
	@Test
	public void backKeyQuitsOwnBarn() {
		BarnActivity b = barn("farmer1");
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
		// Leaving the own barn with Back also drops the game connection.
		assertFalse(GameConnection.getInstance().isConnected());
	}

	// E14
	@Test
	public void gameSelectorFromMainMenu() {
		BarnActivity b = barn("farmer1");
		click(b, R.id.barn_control_mainmenu);
		press(dialog(), b.getString(R.string.view_menu_games));
		// Opening the selector finishes the barn that started it.
		assertTrue(b.isFinishing());
		GameSelector g = next(b, GameSelector.class);
		press(g, g.getString(R.string.view_game_tree));
		next(g, FarmActivity.class);
		press(g, g.getString(R.string.view_game_breeding));
		next(g, BarnActivity.class);
		press(g, g.getString(R.string.view_game_relax));
		next(g, MiniGameActivity.class);
		// Back on the selector asks before quitting; the yes button closes it and the connection.
		g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		press(dialog(), R.id.positiveButton);
		assertTrue(g.isFinishing());
		assertFalse(GameConnection.getInstance().isConnected());
	}

	// E15
	@Test
	public void miniGameOpensOstrichRacingAndGoesBack() {
		FarmActivity farm = login("farmer1", "123456");
		menu(farm, R.string.view_menu_games);
		GameSelector g = next(farm, GameSelector.class);
		press(g, g.getString(R.string.view_game_relax));
		MiniGameActivity mini = next(g, MiniGameActivity.class);
		// The label string is taken from the farm activity, which shares its resources with the
		// mini game.
		press(mini, farm.getString(R.string.view_game_ostrich));
		next(mini, OstrichRacingActivity.class);
		click(mini, R.id.imgBack);
		assertTrue(mini.isFinishing());
	}

	private static void press(Activity a, String text) {
		// Clicks whichever view under the window shows the given text.
		click(find(a.getWindow().getDecorView(), text));
	}
}
