/*
 * Plays the farm jobs through FarmActivity against GameServer, mostly on farmer1's farm. Tests log
 * in, pick a tool from the control bar or through the inventory, and tap plots with tapPlot, which
 * recomputes where FarmView lays out the 4x4 diamond cells for the view's actual size. Outcomes
 * are checked on three layers: what the farm draws, read from Robolectric's canvas description,
 * where drawable names and server images ("N bytes") appear; the plot state in FarmManager; and
 * the server account in the world. Many checks wait, since replies from the server arrive on the
 * UI thread only after their round trip.
 */
package vn.me.vfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import vn.me.barn.ui.BarnActivity;
import vn.me.stubs.GameServer;
import vn.me.stubs.World;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.FieldPlot;
import vn.me.vfarm.model.Holding;
import vn.me.vfarm.model.PolygonArea;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.ui.ChangingAvatar;
import vn.me.vfarm.ui.ChangingPassword;
import vn.me.vfarm.ui.FarmActivity;
import vn.me.vfarm.ui.FriendsActivity;
import vn.me.vfarm.ui.HelperActivity;
import vn.me.vfarm.ui.InventoryActivity;
import vn.me.vfarm.ui.LoginActivity;
import vn.me.vfarm.ui.MessageActivity;
import vn.me.vfarm.ui.SettingActivity;
import vn.me.vfarm.ui.ShopActivity;
import vn.me.vfarm.ui.TopPlayerActivity;
import vn.me.vfarm.util.SoundPlayer;
import vn.me.vfarm.views.FarmView;

/**
 * The farm jobs (JOBS.md B1 to B18) as a player does them on farmer1's farm, whose plots are, by
 * index: 0 empty, 1 young carrot, 2 ripe tomato, 3 dry carrot, 4 tomato with worms, 5 carrot with
 * weeds, 6 empty and dry, 7 withered.
 */
public class FarmTest extends GameTest {

	@Test
	public void ownFarmShowsPlotsPanelAndTools() { // B1
		FarmActivity farm = login("farmer1", "123456");
		// Eight plots, indexes 0 to 7, as listed above.
		assertEquals(8, FarmManager.getInstance().plots.size());
		assertEquals("5", text(farm, R.id.txtLevel));
		assertEquals("10.000", text(farm, R.id.txtMoney));
		View bar = farm.findViewById(R.id.ebExperience); // experience 120 of 500
		Canvas c = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
		bar.draw(c);
		// The bar's second rectangle is the fill, inset 4 px each side; at width 208 it ends at 4
		// + (int)(0.24 * 200) = 52.
		assertEquals(4 + (int) (120 / 500f * (bar.getWidth() - 8)), (int) shadowOf(c).getDrawnRect(1).rect.right);
		// growing crops are drawn with the images that the server sends, a seed with its own
		waitUntil("crop images", () -> drawn(farm, 2).contains("bytes") && drawn(farm, 3).contains("bytes"));
		assertTrue(drawn(farm, 1).contains("drawable/seed"));
		assertTrue(drawn(farm, 7).contains("drawable/perish"));
		waitUntil("avatar", () -> ((ImageView) farm.findViewById(R.id.avatarImg)).getDrawable() instanceof BitmapDrawable);
		assertTrue(farm.findViewById(R.id.farm_control_xen).isShown());
		assertTrue(farm.findViewById(R.id.farm_control_thu_hoach).isShown());
		assertFalse(farm.findViewById(R.id.farm_control_trom).isShown());
	}

	@Test
	public void digAPlantedPlotAfterConfirming() { // B2
		FarmActivity farm = login("farmer1", "123456");
		click(farm, R.id.farm_control_xen);
		tapPlot(farm, 1);
		// Digging a planted plot first asks for confirmation.
		dialog().findViewById(R.id.positiveButton).performClick();
		// the experience gained, over the plot (the parser changes the plot before the reply is handled)
		waitUntil("the carrot dug up", () -> texts(farm).equals(Arrays.asList("+1")));
		assertFalse(drawn(farm, 1).contains("drawable/seed"));
		assertEquals(0, plot(1).plant.type);
		// Type 0 marks an empty plot both in FarmManager and on the server.
		assertEquals(0, account("farmer1").plots.get(1).type);
	}

	@Test
	public void sowASeedFromTheInventory() { // B3
		FarmActivity farm = login("farmer1", "123456");
		pick(farm, R.id.farm_control_hat_giong, 11);
		tapPlot(farm, 0);
		waitUntil("the carrot sown", () -> drawn(farm, 0).contains("drawable/seed"));
		assertEquals(11, plot(0).plant.type);
		// One seed of item 11 was used, leaving 9.
		assertEquals(9, (int) account("farmer1").hold.get(11));
	}

	@Test
	public void waterADryPlot() { // B4
		FarmActivity farm = login("farmer1", "123456");
		// ground3 marks a dry plot and ground1 a watered one.
		assertTrue(drawn(farm, 3).contains("drawable/ground3"));
		click(farm, R.id.farm_control_tuoi_cay);
		tapPlot(farm, 3);
		waitUntil("the plot watered", () -> drawn(farm, 3).contains("drawable/ground1"));
		assertFalse(plot(3).isExpired());
	}

	@Test
	public void killWormsAndPullWeeds() { // B5
		FarmActivity farm = login("farmer1", "123456");
		click(farm, R.id.farm_control_nho_co);
		tapPlot(farm, 4);
		waitUntil("the worms killed", () -> !drawn(farm, 4).contains("drawable/worm"));
		tapPlot(farm, 5);
		waitUntil("the weeds pulled", () -> !drawn(farm, 5).contains("drawable/weed"));
		// Worms and weeds both drop to zero.
		assertEquals(0, plot(4).plant.wormLevel + plot(5).plant.weedLevel);
		// Each of the two jobs gives 1 experience, shown together as +2.
		waitUntil("the experience gained, over the plot", () -> texts(farm).contains("+2"));
	}

	@Test
	public void fertilizeAGrowingPlant() { // B6
		FarmActivity farm = login("farmer1", "123456");
		pick(farm, R.id.farm_control_hat_giong, 31);
		tapPlot(farm, 1);
		waitUntil("the carrot fertilized", () -> drawn(farm, 1).contains("drawable/fertilizer"));
		assertEquals(1, plot(1).plant.fertilizerLevel);
		// Fertilizer 31 was used once, leaving 3; the plant's level becomes 1.
		assertEquals(3, (int) account("farmer1").hold.get(31));
	}

	@Test
	public void harvestARipeCrop() { // B7
		FarmActivity farm = login("farmer1", "123456");
		click(farm, R.id.farm_control_thu_hoach);
		tapPlot(farm, 2);
		waitUntil("the experience gained, over the plot", () -> texts(farm).equals(Arrays.asList("+5")));
		// Harvesting leaves the plot withered: type -1 with the perish image.
		assertTrue(drawn(farm, 2).contains("drawable/perish"));
		assertEquals(-1, plot(2).plant.type);
		// The server store now holds 12 of product 12.
		assertEquals(12, (int) account("farmer1").store.get(12));
	}

	@Test
	public void harvestingAnUnripeCropIsRefused() { // B7 mistake
		FarmActivity farm = login("farmer1", "123456");
		click(farm, R.id.farm_control_thu_hoach);
		tapPlot(farm, 1);
		// An unripe crop is refused on the phone with a toast, and the plot keeps its carrot.
		assertEquals(farm.getString(R.string.do_not_harvest), ShadowToast.getTextOfLatestToast());
		assertEquals(11, plot(1).plant.type);
	}

	@Test
	public void sowingOnAPlantedPlotIsRefused() { // B3 to B7 mistake: the plot doesn't need it
		FarmActivity farm = login("farmer1", "123456");
		pick(farm, R.id.farm_control_hat_giong, 11);
		tapPlot(farm, 2);
		assertEquals(farm.getString(R.string.farm_tree_ground), message(dialog()));
		// The refusal is a dialog, and the sow request "99 2 84" is never sent.
		assertFalse(sent("99 2 84"));
	}

	@Test
	public void buyLand() { // B8
		FarmActivity farm = login("farmer1", "123456");
		// Index 8 hits the buy-ground cell, which shows the buy dialog.
		tapPlot(farm, 8); // the buy-ground cell after the last plot
		dialog().findViewById(R.id.positiveButton).performClick();
		// Buying land costs 2000 here: 10000 falls to 8000.
		waitUntil("money down", () -> "8.000".equals(text(farm, R.id.txtMoney)));
		assertEquals(9, FarmManager.getInstance().plots.size());
		assertEquals(7, count(draw(farm).getDescription(), "drawable/ground2")); // cells with no plot: 8 before
		assertEquals(9, account("farmer1").plots.size());
	}

	@Test
	public void buyingLandWithTooLittleMoneyDoesNothing() { // B8 mistake
		account("farmer1").money = 1000;
		FarmActivity farm = login("farmer1", "123456");
		tapPlot(farm, 8);
		dialog().findViewById(R.id.positiveButton).performClick();
		showPlayerRecord(farm); // a round trip: anything sent before it has reached the server
		// With too little money, no buy request "99 2 86" goes out.
		assertFalse(sent("99 2 86"));
		assertEquals(8, FarmManager.getInstance().plots.size());
		assertEquals("1.000", text(farm, R.id.txtMoney));
	}

	@Test
	public void pageThroughThePlots() { // B9
		// Ten empty slots added, each with 86400 of water, bring farmer1 to 18 plots.
		for (int slot = 9; slot <= 18; slot++) { // 18 plots: page 1 shows plots 16 and 17
			World.Plot p = new World.Plot();
			p.slot = slot;
			p.water = 86400;
			account("farmer1").plots.add(p);
		}
		// Index 17 is the last plot, set up as a rose that takes 7200 to mature.
		World.Plot rose = account("farmer1").plots.get(17);
		rose.type = 21;
		rose.label = "Hoa hồng";
		rose.maturity = 7200;
		FarmActivity farm = login("farmer1", "123456");
		tapFarmItem(farm, 4); // next page
		// tapPlot takes the index modulo 16, so 17 lands on the second cell of page 1.
		tapPlot(farm, 17);
		assertEquals("Hoa hồng", text(farm, R.id.farm_text_plant_name));
		// when the plant's icon arrives, the popup is shown again for the same plot
		waitUntil("the rose's icon", () -> ((BitmapDrawable) ((ImageView) farm.findViewById(R.id.farm_image_plant))
				.getDrawable()).getBitmap() != null);
		assertEquals("Hoa hồng", text(farm, R.id.farm_text_plant_name));
		FarmView view = (FarmView) farm.findViewById(R.id.farmView);
		// The icon is added by hand; its type 4 draws progress_watering.
		view.addProgressIcon(17, 4); // watering the rose
		tapFarmItem(farm, 3); // previous page
		tapPlot(farm, 1);
		assertEquals("Cà rốt", text(farm, R.id.farm_text_plant_name));
		// the carrot's icon, listed after the rose's, is not drawn while the rose's page is shown
		view.addProgressIcon(1, 4);
		tapFarmItem(farm, 4);
		// Only the rose's icon is drawn on its page, so the name appears once.
		assertEquals(1, count(draw(farm).getDescription(), "drawable/progress_watering"));
	}

	@Test
	public void tapAPlantWithNoToolShowsItsInfo() { // B10
		FarmActivity farm = login("farmer1", "123456");
		tapPlot(farm, 2);
		assertTrue(farm.findViewById(R.id.plant_info).isShown());
		assertEquals("Cà chua", text(farm, R.id.farm_text_plant_name));
		assertEquals(farm.getString(R.string.plant_stage1, 0), text(farm, R.id.farm_text_giai_doan));
		tapPlot(farm, 0);
		assertFalse(farm.findViewById(R.id.plant_info).isShown());
	}

	@Test
	public void aPointInLineWithACellsEdgeIsOutsideTheCell() { // B10: the cells' hit areas
		// A diamond: left (0,30), top (60,0), right (120,30), bottom (60,60).
		PolygonArea cell = new PolygonArea(new Point[] { new Point(0, 30), new Point(60, 0), new Point(120, 30), new Point(60, 60) });
		// (-10,35) lies on the line through the left and top corners, since that line reaches y =
		// 35 at x = -10, yet it falls outside the diamond.
		assertFalse(cell.contains(new Point(-10, 35)));
		// The centre (60,30) is inside.
		assertTrue(cell.contains(new Point(60, 30)));
	}

	@Test
	public void visitAFriendAndGoHome() { // B11
		// A worm on farmer2's rose makes killing it count as a help.
		account("farmer2").plots.get(3).worm = 1; // the rose: killing its worms is a help
		FarmActivity farm = login("farmer1", "123456");
		visit(farm, "farmer2");
		// A visitor has no dig tool.
		assertFalse(farm.findViewById(R.id.farm_control_xen).isShown());
		click(farm, R.id.farm_control_bo_sau);
		tapPlot(farm, 0); // a growing tomato
		click(farm, R.id.farm_control_bo_co);
		tapPlot(farm, 0);
		click(farm, R.id.farm_control_trom);
		tapPlot(farm, 1); // a ripe carrot
		// Worm and weed were put on the friend's tomato.
		waitUntil("worm and weed", () -> drawn(farm, 0).contains("drawable/worm") && drawn(farm, 0).contains("drawable/weed"));
		// The stolen carrots reach farmer1's store, making 31 of item 11.
		waitUntil("the theft", () -> account("farmer1").store.get(11) == 31);
		click(farm, R.id.farm_control_nho_co);
		tapPlot(farm, 3);
		waitUntil("the help", () -> account("farmer1").helps == 1);
		// Back from a friend's farm returns home instead of quitting.
		farm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil("own farm", () -> "farmer1".equals(text(farm, R.id.txtUser)));
		// No tool carries over from the visit, so a tap shows the plant's info.
		tapPlot(farm, 2); // no tool is left from the visit
		assertTrue(farm.findViewById(R.id.plant_info).isShown());
		visit(farm, "farmer2"); // the same friend again
		click(farm, R.id.farm_control_home);
		waitUntil("own farm", () -> "farmer1".equals(text(farm, R.id.txtUser)));
		assertTrue(farm.findViewById(R.id.farm_control_xen).isShown()); // the own farm's tools
		// One theft and one help give 1 each of crime, kindness and honour.
		Dialog record = showPlayerRecord(farm); // a theft and a help on another's farm
		assertEquals(farm.getString(R.string.top_player_crime, 1), text(record, R.id.crime));
		assertEquals(farm.getString(R.string.top_player_nice, 1), text(record, R.id.nice));
		assertEquals(farm.getString(R.string.top_player_hornor, 1), text(record, R.id.hornor));
	}

	@Test
	public void levelTapShowsThePlayersRecord() { // B12
		FarmActivity farm = login("farmer1", "123456");
		// Opens dialog 18, filled from the player's record.
		Dialog record = showPlayerRecord(farm);
		assertEquals("farmer1", text(record, R.id.name));
		assertEquals(farm.getString(R.string.top_player_level, 5), text(record, R.id.usr_level));
	}

	@Test
	public void changeAvatar() { // B13
		FarmActivity farm = login("farmer1", "123456");
		touchUserPanel(farm, 0.1f, 0.5f); // the avatar
		ChangingAvatar avatars = next(farm, ChangingAvatar.class);
		GridView grid = (GridView) avatars.findViewById(R.id.gridViewStore);
		waitUntil("owned avatars", () -> grid.getCount() == 2);
		// Clicking position 1 picks avatar 2, looked up as bitmap (4, 2) in the cache.
		grid.performItemClick(null, 1, 0); // avatar 2
		waitUntil("avatar chosen", avatars::isFinishing);
		result(farm, avatars);
		waitUntil("the new avatar", () -> ((BitmapDrawable) ((ImageView) farm.findViewById(R.id.avatarImg)).getDrawable())
				.getBitmap() == ImageCache.getInstance(farm).getBitmap(4, 2));
		// With nothing owned, the chooser finishes and opens the shop on tab 3.
		account("farmer1").owned.clear(); // with none owned, the shop opens on its avatar tab
		touchUserPanel(farm, 0.1f, 0.5f);
		ChangingAvatar none = next(farm, ChangingAvatar.class);
		waitUntil("no avatars", none::isFinishing);
		result(farm, none);
		assertEquals(3, started(farm, ShopActivity.class).getIntExtra("key_curent_tab", 0));
	}

	@Test
	public void mainMenu() { // B14
		FarmActivity farm = login("farmer1", "123456");
		menu(farm, R.string.view_menu_comment);
		type(dialog(), R.id.txtComment, "Đẹp quá!");
		dialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(farm.getString(R.string.farm_successful_comment), ShadowToast.getTextOfLatestToast());
		waitUntil("the comment sent", () -> sent("101 "));
		menu(farm, R.string.view_menu_make_friend);
		type(dialog(), R.id.txtFriend, "farmer4");
		dialog().findViewById(R.id.positiveButton).performClick();
		toast("Đã gửi yêu cầu kết bạn.");
		menu(farm, R.string.view_menu_friends);
		press(dialog(), farm.getString(R.string.view_menu_send_game));
		// A null class accepts any started activity; here it is the SMS composer.
		Intent sms = started(farm, null);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The invite text is the one the world holds under "invite".
		assertEquals(GameServer.world().texts.get("invite"), sms.getStringExtra("sms_body"));
		menu(farm, R.string.view_menu_info);
		// The first entry of the info menu opens the messages.
		choose(dialog(), 0);
		started(farm, MessageActivity.class);
		// buttons[i] must open screens[i]; the two arrays are paired by index.
		int[] buttons = { R.string.view_menu_top_players, R.string.view_menu_change_avatar,
				R.string.view_menu_change_pass, R.string.view_menu_setting, R.string.view_menu_guide };
		Class<?>[] screens = { TopPlayerActivity.class, ChangingAvatar.class,
				ChangingPassword.class, SettingActivity.class, HelperActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu(farm, buttons[i]);
			started(farm, screens[i]);
		}
		menu(farm, R.string.view_menu_friends);
		press(dialog(), farm.getString(R.string.view_menu_my_friends));
		// The two friend entries open FriendsActivity with different actions.
		assertEquals("action_my_friend_from_menu", started(farm, FriendsActivity.class).getAction());
		menu(farm, R.string.view_menu_friends);
		press(dialog(), farm.getString(R.string.view_menu_suggest_friends));
		assertEquals("action_requested_friend_from_menu", started(farm, FriendsActivity.class).getAction());
	}

	@Test
	public void noticesLightTheButtonsAndServerTextsShow() throws Exception { // B15
		FarmActivity farm = login("farmer1", "123456");
		// the mail and the friend request light the messages button, the speaker line the speaker's
		waitUntil("the messages button blinking", () -> draw(farm).getDescription().contains("drawable/item_message_on"));
		waitUntil("the speaker blinking", () -> draw(farm).getDescription().contains("drawable/item_speaker_on"));
		// Server text pushed to the player shows as a toast.
		GameServer.sendText("farmer1", "Bảo trì lúc 22 giờ.");
		toast("Bảo trì lúc 22 giờ.");
	}

	@Test
	public void goToTheBarn() { // B16
		FarmActivity farm = login("farmer1", "123456");
		// Item 2 of the farm's bar opens the barn and finishes the farm.
		tapFarmItem(farm, 2);
		started(farm, BarnActivity.class);
		assertTrue(farm.isFinishing());
	}

	@Test
	public void quit() { // B17
		FarmActivity farm = login("farmer1", "123456");
		click(farm, R.id.farm_control_exit);
		dialog().findViewById(R.id.positiveButton).performClick();
		// Quitting goes back to login, marked as a logout, and closes the connection.
		assertTrue(started(farm, LoginActivity.class).getBooleanExtra("key_logout", false));
		assertTrue(farm.isFinishing());
		assertFalse(FarmClient.isConnected());
		// A fresh login, so the Back path can be checked on its own.
		farm = login("farmer1", "123456");
		farm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(farm.isFinishing());
		assertFalse(FarmClient.isConnected());
	}

	@Test
	public void musicAndSoundsFollowTheSettings() throws Exception { // B18
		List<MediaPlayer> music = new ArrayList<>();
		// Collects every MediaPlayer created, so the test can tell whether music started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(player));
		settings(false);
		FarmActivity farm = login("farmer1", "123456");
		// With music off, no player is ever created.
		assertTrue(music.isEmpty());
		// Clears earlier plays, so only sounds from the next taps count.
		sounds(farm).clearPlayed();
		click(farm, R.id.farm_control_xen);
		tapPlot(farm, 7); // the withered plot
		// With effects off, digging the withered plot plays no dig sound.
		assertFalse(sounds(farm).wasResourcePlayed(R.raw.cuocdat));
		settings(true);
		// Pause and resume make the farm read the settings again.
		new Instrumentation().callActivityOnPause(farm); // back from the settings screen
		new Instrumentation().callActivityOnResume(farm);
		assertTrue(music.get(0).isPlaying());
		click(farm, R.id.farm_control_tuoi_cay);
		tapPlot(farm, 3); // the dry plot
		// With effects on, watering plays its sound.
		assertTrue(sounds(farm).wasResourcePlayed(R.raw.tuoinuoc));
	}

	// helpers

	private static FieldPlot plot(int i) {
		return FarmManager.getInstance().getPlot(i);
	}

	private static int count(String s, String part) {
		// The -1 limit keeps trailing empty parts, so "aXbX" split on "X" gives 3 parts and counts
		// 2; the part is treated as a regular expression.
		return s.split(part, -1).length - 1;
	}

	/** Draws the farm as the screen does. */
	private static ShadowCanvas draw(FarmActivity a) {
		View v = a.findViewById(R.id.farmView);
		// Draws into a bitmap of the view's own size, so the recorded coordinates match the
		// screen.
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(c);
		return shadowOf(c);
	}

	/** The layers of plot i's image as the farm draws it now (a server image shows as "N bytes"). */
	private static String drawn(FarmActivity a, int i) {
		// Drawing the whole farm first brings the plot to its state on screen before its own image
		// is rendered.
		draw(a);
		return shadowOf(plot(i).render(a, 1, 1, 0, 0)).getDescription();
	}

	/** The texts drawn over the farm, such as the experience gained. */
	private static List<String> texts(FarmActivity a) {
		ShadowCanvas c = draw(a);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < c.getTextHistoryCount(); i++)
			texts.add(c.getDrawnTextEvent(i).text);
		return texts;
	}

	/** Taps the middle of plot i's cell on the page shown, where FarmView lays the 4x4 cells out. */
	private static void tapPlot(FarmActivity a, int i) {
		View v = a.findViewById(R.id.farmView);
		// The layout is made for 960x640, so each length is scaled to the view's size.
		float sx = v.getWidth() / 960f, sy = v.getHeight() / 640f;
		// i % 16 gives the cell on the page shown; e.g. 17 gives row 0, col 1.
		int w = (int) (190 * sx), h = (int) (118 * sy), row = i % 16 / 4, col = i % 4;
		// At 960x640, plot 1 gives x = 150 + 4 - 1 + 95 + 0 + 95 = 343 and y = 306 + 4 - 0 - 59 +
		// 59 = 310; columns rise half a cell and rows fall half a cell.
		touch(v, (int) (150 * sx) + 4 - col + (int) (col * w * .5f) + (int) (row * w * .5f) + w / 2,
				(int) (306 * sy) + 4 - row + (int) (row * h - col * h * .5f - row * h * .5f) + h / 2);
	}

	/** Taps the seed tool and picks the item from the inventory that opens. */
	private static void pick(FarmActivity farm, int tool, int item) {
		click(farm, tool);
		InventoryActivity inventory = next(farm, InventoryActivity.class);
		AdapterView<?> list = inventory.findViewById(R.id.inventory_grid);
		waitUntil("holdings", () -> list.getChildCount() > 0);
		int row = 0;
		// Looks up the row whose holding has the item's creatureId; the item must be in the list.
		while (((Holding) list.getAdapter().getItem(row)).item.creatureId != item)
			row++;
		View child = list.getChildAt(row);
		touch(list, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
		// Picking the item finishes the inventory, whose result then goes back to the farm.
		waitUntil("the pick", inventory::isFinishing);
		result(farm, inventory);
	}

	/** Opens the friends list from the tool bar and goes to the friend's farm. */
	private static void visit(FarmActivity farm, String friend) {
		click(farm, R.id.farm_control_ban_be);
		FriendsActivity friends = next(farm, FriendsActivity.class);
		waitUntil("friends", () -> friends.getListView().getCount() > 0);
		int row = 0;
		while (!friend.equals(((FarmData) friends.getListView().getItemAtPosition(row)).name))
			row++;
		friends.getListView().performItemClick(null, row, 0);
		// The friend menu's see-farm entry starts the visit.
		dialog().findViewById(R.id.menu_see_farm).performClick();
		result(farm, friends);
		waitUntil(friend + "'s farm", () -> friend.equals(text(farm, R.id.txtUser)));
	}

	/** Taps the level on the user panel and waits for the record dialog (18). */
	private static Dialog showPlayerRecord(FarmActivity farm) {
		touchUserPanel(farm, 0.8f, 0.8f);
		return dialog(farm, 18);
	}

	private static void settings(boolean on) {
		// Music and effects are switched together and committed before the farm reads them.
		prefs().edit().putBoolean("sound_music", on).putBoolean("sound_effect", on).commit();
	}

	private static ShadowSoundPool sounds(Activity a) throws Exception {
		// The pool is a private field of the player, so it is read by reflection in order to check
		// which sounds were played.
		Field pool = SoundPlayer.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(SoundPlayer.getInstance(a)));
	}
}
