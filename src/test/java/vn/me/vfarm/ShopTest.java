/*
 * Tests buying seeds and avatars in the shop, picking a seed from the inventory, and selling,
 * converting and upgrading in the store. All of them play as farmer1, except the empty-inventory
 * case, which uses farmer3. selectSeed, openAvatars and openStore leave the screens they open in
 * the fields for the test body to use. Positive cases check both the screen and the server's
 * account afterwards. Negative cases check that no packet with the buy or sell prefix reached the
 * server.
 */
package vn.me.vfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import vn.me.vfarm.ui.AvatarShopActivity;
import vn.me.vfarm.ui.CropActivity;
import vn.me.vfarm.ui.FarmActivity;
import vn.me.vfarm.ui.InventoryActivity;
import vn.me.vfarm.ui.ShopActivity;
import vn.me.vfarm.ui.StoreActivity;

/** The shop (C1), the inventory (C2) and the store (C3). */
public class ShopTest extends GameTest {

	/**
	 * JUnit makes a new instance for each test, so these fields never carry screens from one test
	 * to the next.
	 */
	ShopActivity shop;
	AvatarShopActivity avatarShop;
	AdapterView<?> seeds;
	/**
	 * Only openStore sets this field; selectSeed and openAvatars keep the farm they open in a
	 * local.
	 */
	FarmActivity farm;
	StoreActivity store;
	AdapterView<?> produce;

	/** Opens the shop from the farm, with its seeds listed, and selects the seed at a position. */
	void selectSeed(int position) {
		FarmActivity farm = login("farmer1", "123456");
		tapFarmItem(farm, 1);
		shop = next(farm, ShopActivity.class);
		// tab asserts that the shop opens on the CropActivity tab; the wait for four seeds lets
		// the list arrive from the server.
		seeds = (AdapterView<?>) tab(shop, CropActivity.class).findViewById(R.id.cropStore);
		waitUntil("the seeds", () -> seeds.getCount() == 4);
		seeds.setSelection(position);
		// The idle runs the selection listener that setSelection posts, which is what makes the
		// seed the shop's current one.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the store from farmer1's farm, with the stored produce listed. */
	void openStore() {
		farm = login("farmer1", "123456");
		tapFarmItem(farm, 0);
		store = next(farm, StoreActivity.class);
		produce = (AdapterView<?>) store.findViewById(R.id.gridViewStore);
		waitUntil("the produce", () -> produce.getCount() == 2);
	}

	@Test
	public void buySeeds() { // C1
		selectSeed(1);
		type(shop, R.id.txtQuantity, "3");
		// Three seeds at 80 each come to 240. The total is waited for because it changes only
		// after the typed amount has been handled.
		waitUntil("the total", () -> text(shop, R.id.shop_total_price).equals(shop.getString(R.string.crop_income, "240")));
		shop.onBuyClicked(null);
		toast(shop.getString(R.string.crop_successful_buy, 3, "Cà chua"));
		// 10000 − 3 × 80 = 9760; the seed held under id 12 goes from 5 to 8.
		assertEquals(10000 - 3 * 80, account("farmer1").money);
		assertEquals(5 + 3, (int) account("farmer1").hold.get(12));
	}

	/** Opens the shop's avatar tab from farmer1's farm, with its avatars listed. */
	AdapterView<?> openAvatars() {
		FarmActivity farm = login("farmer1", "123456");
		tapFarmItem(farm, 1);
		shop = next(farm, ShopActivity.class);
		((TabHost) shop.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		avatarShop = tab(shop, AvatarShopActivity.class);
		AdapterView<?> avatars = (AdapterView<?>) avatarShop.findViewById(R.id.cropStore);
		waitUntil("the avatars", () -> avatars.getCount() == 3);
		return avatars;
	}

	@Test
	public void buyAvatar() {
		AdapterView<?> avatars = openAvatars();
		avatars.setSelection(2);
		// The selection only takes effect once the listener it posts has run.
		shadowOf(Looper.getMainLooper()).idle();
		shop.onBuyClicked(null);
		toast(shop.getString(R.string.crop_successful_avatar_buy));
		assertTrue(account("farmer1").owned.contains(3));
		// The avatar at position 2 has id 3 and costs 500, so the money goes from 10000 to 9500.
		assertEquals(10000 - 500, account("farmer1").money);
	}

	@Test
	public void avatarTappedIsTheOneConfirmedAndBought() {
		AdapterView<?> avatars = openAvatars();
		avatars.performItemClick(null, 1, 1);
		// Tapping shows managed dialog 1; the first time, Robolectric creates and prepares it, so
		// it already names the tapped avatar.
		assertEquals(shop.getString(R.string.crop_confirmation, "Cô gái"), message(dialog(avatarShop, 1)));
		press(dialog(avatarShop, 1), R.id.negativeButton);
		avatars.performItemClick(null, 2, 2);
		// The second tap shows the same dialog again. Without prepared it would still name the
		// first avatar, and the OK would not stand for the one tapped.
		Dialog confirm = prepared(avatarShop, 1);
		assertEquals(shop.getString(R.string.crop_confirmation, "Chàng trai"), message(confirm));
		press(confirm, R.id.positiveButton);
		waitUntil("the avatar bought", () -> account("farmer1").owned.contains(3));
	}

	@Test
	public void tooLowLevelWarns() {
		selectSeed(3);
		// Position 3 is the seed that farmer1's level is too low for; the item click opens its
		// detail dialog.
		seeds.performItemClick(seeds.getSelectedView(), 3, 3);
		Dialog detail = dialog(null);
		assertEquals("Dưa hấu", text(detail, R.id.crop_name));
		type(detail, R.id.txtQuantity, "1");
		detail.findViewById(R.id.positiveButton).performClick();
		dialog(shop.getString(R.string.crop_warning));
		// The warning shows instead of a buy, so no packet with this prefix may have been sent.
		assertFalse(sent("99 3 94"));
	}

	@Test
	public void emptyAmountBuysNothing() {
		selectSeed(0);
		type(shop, R.id.txtQuantity, "");
		shop.onBuyClicked(null);
		// With no amount, the total is formatted with an empty string, not with zero.
		waitUntil("no total", () -> text(shop, R.id.shop_total_price).equals(shop.getString(R.string.crop_income, "")));
		assertFalse(sent("99 3 94"));
		// An amount too long for an int neither totals nor buys, in the tab or in the seed's dialog.
		type(shop, R.id.txtQuantity, "99999999999");
		// 600 ms of looper time lets the delayed work that the text change posts run before the
		// buy is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		shop.onBuyClicked(null);
		// The same overlong amount is then tried in the seed's own dialog, which is a separate
		// path to the buy.
		seeds.performItemClick(seeds.getSelectedView(), 0, 0);
		Dialog detail = dialog(null);
		type(detail, R.id.txtQuantity, "99999999999");
		detail.findViewById(R.id.positiveButton).performClick();
		assertFalse(sent("99 3 94"));
	}

	@Test
	public void inventoryHandsSeedToFarm() { // C2
		FarmActivity farm = login("farmer1", "123456");
		click(farm, R.id.farm_control_hat_giong);
		InventoryActivity inventory = next(farm, InventoryActivity.class);
		AdapterView<?> list = (AdapterView<?>) inventory.findViewById(R.id.inventory_grid);
		// The count is of child views, so the wait also requires the grid to have laid out all
		// four cells.
		waitUntil("the holdings", () -> list.getChildCount() == 4);
		View flower = list.getChildAt(2);
		assertEquals("Hoa hồng", ((TextView) flower.findViewById(R.id.inventory_money)).getText().toString());
		assertEquals("3", ((TextView) flower.findViewById(R.id.inventory_count)).getText().toString());
		// The touch is in the grid's own coordinates, at the centre of the third cell;
		// performItemClick is not used here.
		touch(list, flower.getLeft() + flower.getWidth() / 2f, flower.getTop() + flower.getHeight() / 2f);
		waitUntil("the pick", inventory::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(inventory).getResultCode());
		// The seed is handed back as the seed_id extra; 0 is only the default if the extra is
		// missing.
		assertEquals(21, shadowOf(inventory).getResultIntent().getIntExtra("seed_id", 0));
	}

	@Test
	public void emptyInventoryOpensShop() {
		FarmActivity farm = login("farmer3", "123456");
		click(farm, R.id.farm_control_hat_giong);
		InventoryActivity inventory = next(farm, InventoryActivity.class);
		// farmer3 holds nothing, so the inventory closes itself without any input.
		waitUntil("the inventory to close", inventory::isFinishing);
		// The farm only opens the shop once it gets the inventory's result, so that result has to
		// be delivered by hand.
		result(farm, inventory);
		next(farm, ShopActivity.class);
	}

	@Test
	public void storeSellsSome() { // C3
		openStore();
		// The sum covers all stored produce, and item 0 alone is worth 240 of the 360.
		assertEquals(store.getString(R.string.store_sum, "360"), text(store, R.id.sum));
		produce.performItemClick(null, 0, 0);
		Dialog carrots = dialog(null);
		assertEquals(store.getString(R.string.store_seeing_sum, "240"), text(carrots, R.id.crop_seeing_income));
		TextView amount = (TextView) carrots.findViewById(R.id.seeing_txtQuantity);
		amount.setText("");
		// Both the empty and the overlong amount must be rejected on the screen, before anything
		// is sent.
		store.onBuySomeItemClicked(null);
		amount.setText("99999999999");
		store.onBuySomeItemClicked(null);
		assertFalse(sent("98 18 93"));
		amount.setText("10");
		store.onBuySomeItemClicked(null);
		toast(store.getString(R.string.store_seccesful));
		// Selling 10 takes the sum from 360 to 280, so those 10 are worth 80, and the money rises
		// from 10000 to 10080.
		assertEquals(store.getString(R.string.store_sum, "280"), text(store, R.id.sum));
		assertEquals(10000 + 80, account("farmer1").money);
	}

	@Test
	public void storeMakesFood() {
		openStore();
		produce.performItemClick(null, 0, 0);
		type(dialog(null), R.id.seeing_txtQuantity, "99999999999");
		// The overlong amount is tried first and must make no food; the checks further down prove
		// only the 5 were converted.
		store.onCreatedFoodClicked(null);
		type(dialog(null), R.id.seeing_txtQuantity, "5");
		store.onCreatedFoodClicked(null);
		toast(store.getString(R.string.store_transfer_food, 5));
		// Held item 51 goes from 20 to 25, and stored item 11 goes from 30 to 25: one stored unit
		// gives one food.
		assertEquals(20 + 5, (int) account("farmer1").hold.get(51));
		assertEquals(30 - 5, (int) account("farmer1").store.get(11));
	}

	@Test
	public void storeSellsAll() {
		openStore();
		store.onBuyAllClicked(null);
		toast(store.getString(R.string.store_seccesful));
		// After selling everything the grid is empty, and all 360 is added to the money.
		assertEquals(0, produce.getCount());
		assertEquals(10000 + 360, account("farmer1").money);
	}

	@Test
	public void storeUpgrade() {
		openStore();
		store.onUpgradeClicked(null);
		Dialog upgrade = dialog(null);
		assertEquals(store.getString(R.string.store_upgrade_container, 50), text(upgrade, R.id.upgrade_container));
		// Money is shown with a dot as the thousands separator, both here and in the farm's money
		// field.
		assertEquals(store.getString(R.string.store_upgrade_money, "1.000"), text(upgrade, R.id.upgrade_money));
		assertEquals(store.getString(R.string.store_upgrade_level, 3), text(upgrade, R.id.upgrade_level));
		assertEquals(store.getString(R.string.store_upgrade_neightbour, 1), text(upgrade, R.id.upgrade_neightbour));
		press(upgrade, R.id.positiveButton);
		toast("Đã nâng cấp kho.");
		// The upgrade raises the capacity to 150 at a cost of 1000, and the store's header shows
		// 36 of 150 in use.
		assertEquals(150, account("farmer1").storeCap);
		assertEquals(10000 - 1000, account("farmer1").money);
		assertEquals(store.getString(R.string.store_container, 36, 150), text(store, R.id.container));
		store.onCloseClicked(null);
		// The store's result has to reach the farm before the farm's money field shows the new
		// 9.000.
		result(farm, store);
		assertEquals("9.000", text(farm, R.id.txtMoney));
	}
}
