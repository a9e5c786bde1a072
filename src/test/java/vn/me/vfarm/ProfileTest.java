/*
 * Drives the profile screen and its shops and stores for the farmer accounts. openProfile logs in
 * and goes through the farm's main menu, and profile also waits for the fashion record reply so
 * that a shop opened next cannot take it for its own. grid switches a host's tab and waits for an
 * exact item count, and buy walks an item's menu and its confirmation. Each test then reads the
 * account on the server to check what was bought or refused.
 */
package vn.me.vfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.TabHost;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import vn.me.vfarm.ui.ClothesActivity;
import vn.me.vfarm.ui.EyeActivity;
import vn.me.vfarm.ui.EyeStoreActivity;
import vn.me.vfarm.ui.FarmActivity;
import vn.me.vfarm.ui.ProfileActivity;
import vn.me.vfarm.ui.ProfileShopActivity;
import vn.me.vfarm.ui.ProfileStoreActivity;

/** The profile (C4), its clothes, hair and eyes shops (C5) and stores (C6). */
public class ProfileTest extends GameTest {

	/**
	 * Opens the profile of a player whose fashion record is shown, and waits for the record. That
	 * reply changes nothing on screen (ProfileHandler only logs it), but a shop opened before it
	 * comes would take it for its own reply.
	 */
	static ProfileActivity profile(String user) {
		ProfileActivity profile = openProfile(user);
		// ShadowLog keeps every log line of the test, so any line under this tag means the record
		// reply has been handled.
		waitUntil("the record", () -> !ShadowLog.getLogsForTag("ProfileActivity").isEmpty());
		return profile;
	}

	/** Logs in and opens the profile from the farm's main menu: Info, then Profile. */
	static ProfileActivity openProfile(String user) {
		FarmActivity farm = login(user, "123456");
		menu(farm, R.string.view_menu_info);
		// choose takes the latest dialog, which is the list the Info button opened; position 1 is
		// Profile.
		choose(dialog(), 1);
		return next(farm, ProfileActivity.class);
	}

	/** Opens the tab at the index of the host and returns its grid, with the items listed. */
	static AdapterView<?> grid(Activity host, int index, Class<? extends Activity> type, int items) {
		((TabHost) host.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// The count has to equal items exactly: a grid that lists more or fewer items fails only
		// when waitUntil times out.
		AdapterView<?> grid = (AdapterView<?>) tab(host, type).findViewById(R.id.gridViewStore);
		waitUntil("the items", () -> grid.getCount() == items);
		return grid;
	}

	/** Taps the item of the shop's grid, picks Buy from its menu, and answers OK. */
	static void buy(AdapterView<?> grid, int position) {
		grid.performItemClick(null, position, position);
		// Each dialog(null) waits for whichever CustomAlertDialog shows next: first the item's
		// menu, where position 1 is Buy, then the confirmation. performClick does not idle, so the
		// next wait runs what the OK posts.
		choose(dialog(null), 1);
		dialog(null).findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void enableFashionRecord() { // C4
		openProfile("farmer3");
		// farmer3 is the account whose record is hidden, so opening the profile shows this dialog
		// without waiting for the record.
		Dialog record = dialog("farmer3\nTrang phục của bạn đang ẩn.");
		record.findViewById(R.id.profile_enable).performClick();
		// Boolean.TRUE.equals also returns false while the server has no value for the flag yet.
		waitUntil("the record shown", () -> Boolean.TRUE.equals(account("farmer3").fashion));
		assertFalse(record.isShowing());
	}

	@Test
	public void buyClothes() { // C5
		ProfileActivity profile = profile("farmer1");
		profile.onShopClicked(null);
		Activity shop = next(profile, ProfileShopActivity.class);
		// Tab 0 lists two clothes, and position 1 is the item with id 62 and price 350, so the
		// money drops from 10000 to 9650.
		buy(grid(shop, 0, ClothesActivity.class, 2), 1);
		dialog(shop.getString(R.string.crop_clothes_succ));
		assertTrue(account("farmer1").owned.contains(62));
		assertEquals(10000 - 350, account("farmer1").money);
	}

	@Test
	public void eyesOwnedAreRefused() {
		ProfileActivity profile = profile("farmer2");
		profile.onShopClicked(null);
		Activity shop = next(profile, ProfileShopActivity.class);
		// Tab 2 is the eyes shop; farmer2 already owns the item at position 0, so the buy is
		// refused.
		buy(grid(shop, 2, EyeActivity.class, 2), 0);
		dialog("Bạn đã có món này.");
		// The refusal must leave farmer2's money at the 8000 it starts with.
		assertEquals(8000, account("farmer2").money);
	}

	@Test
	public void eyesStore() { // C6
		ProfileActivity profile = profile("farmer2");
		profile.onStoreClicked(null);
		// The grid's wait for one eye item is the whole check; no assertion follows.
		grid(next(profile, ProfileStoreActivity.class), 2, EyeStoreActivity.class, 1);
	}
}
