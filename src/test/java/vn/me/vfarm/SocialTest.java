/*
 * Drives the client's social screens in Robolectric against the GameServer. Each test logs in as
 * one of the test accounts, reaches a screen through the farm's menus and acts on list rows and
 * dialogs. It then checks what the user sees and what the GameServer's accounts hold afterwards.
 * Rows are compared as the joined visible texts that rows builds, so expected rows are made the
 * same way with row. Player opens a second, raw connection so that chat can be checked from the
 * other side.
 */
package vn.me.vfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import vn.me.stubs.GameServer;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.net2.XteaCipher;
import vn.me.vfarm.ui.ChatFriendsActivity;
import vn.me.vfarm.ui.FarmActivity;
import vn.me.vfarm.ui.FriendMessageActivity;
import vn.me.vfarm.ui.FriendsActivity;
import vn.me.vfarm.ui.GiftActivity;
import vn.me.vfarm.ui.HelperActivity;
import vn.me.vfarm.ui.MessageActivity;
import vn.me.vfarm.ui.OfflineMessageActivity;
import vn.me.vfarm.ui.SettingActivity;
import vn.me.vfarm.ui.SpeakerActivity;
import vn.me.vfarm.ui.TopPlayerActivity;
import vn.me.vfarm.util.SoundPlayer;

/** Friends, chat, messages, ranking, help and settings (JOBS.md D1 to D8). */
public class SocialTest extends GameTest {

	@Test
	public void friendsListsShowMyFriendsByLevelAndSuggestedPlayers() {
		FarmActivity farm = login("farmer1", "123456");
		FriendsActivity mine = friends(farm, R.string.view_menu_my_friends);
		// My friends come ordered by level from the top down (farmer2 at 6 before farmer3 at 2),
		// and the suggested list holds a player who is not among them.
		assertEquals(Arrays.asList(row(mine, "farmer2", 6), row(mine, "farmer3", 2)), rows(mine));
		FriendsActivity suggested = friends(farm, R.string.view_menu_suggest_friends);
		assertEquals(Arrays.asList(row(suggested, "farmer4", 1)), rows(suggested));
	}

	@Test
	public void friendRowMenuShowsInfoLeavesMessageAndSeesFarm() {
		FarmActivity farm = login("farmer1", "123456");
		FriendsActivity friends = friends(farm, R.string.view_menu_my_friends);
		// By the order checked in the test above, row 1 is farmer3, so the info dialog must name
		// farmer3.
		tap(friends, 1);
		press(dialog(), friends.getString(R.string.view_menu_info));
		waitUntil("the player's record", () -> text(dialog()).contains("farmer3"));
		tap(friends, 1);
		press(dialog(), friends.getString(R.string.view_menu_leave_message));
		type(dialog(), R.id.txtUser, "See you");
		press(dialog(), R.id.positiveButton);
		assertEquals(friends.getString(R.string.farm_send_message_successful), ShadowToast.getTextOfLatestToast());
		// The mail reaches the server's account after the toast shows, so it is polled; index 2 of
		// the kept entry is the message text.
		waitUntil("the mail kept for farmer3", () -> !account("farmer3").mail.isEmpty());
		assertEquals("See you", account("farmer3").mail.get(0)[2]);
		// Row 0 is farmer2: seeing its farm finishes the list and hands its id, 102, back as
		// friend_id.
		tap(friends, 0);
		press(dialog(), friends.getString(R.string.view_menu_see_farm));
		assertTrue(friends.isFinishing());
		assertEquals(102, shadowOf(friends).getResultIntent().getIntExtra("friend_id", 0));
	}

	@Test
	public void removedFriendLeavesTheListAndLaterTapsActOnTheRowShown() {
		FarmActivity farm = login("farmer1", "123456");
		FriendsActivity friends = friends(farm, R.string.view_menu_my_friends);
		tap(friends, 0);
		press(dialog(), friends.getString(R.string.view_menu_remove_friend));
		assertTrue(text(dialog()).contains("farmer2"));
		press(dialog(), R.id.positiveButton);
		// The row goes at once, before the server's account is seen to change.
		assertEquals(Arrays.asList(row(friends, "farmer3", 2)), rows(friends));
		waitUntil("the friend removed", () -> !account("farmer1").friends.contains("farmer2"));
		// Row 0 is now farmer3, so the info must be about farmer3 and not the removed farmer2:
		// taps act on the rows shown.
		tap(friends, 0);
		press(dialog(), friends.getString(R.string.view_menu_info));
		waitUntil("the player's record", () -> text(dialog()).contains("farmer3"));
	}

	@Test
	public void suggestedPlayerIsAskedToBeFriend() {
		FarmActivity farm = login("farmer3", "123456");
		FriendsActivity suggested = friends(farm, R.string.view_menu_suggest_friends);
		// The row is found by its text, so the test does not hang on where farmer4 sits in the
		// suggestions.
		tap(suggested, rows(suggested).indexOf(row(suggested, "farmer4", 1)));
		press(dialog(), suggested.getString(R.string.view_menu_add_friend));
		toast("Đã gửi yêu cầu kết bạn thành công.");
		// 103 is the id of farmer3, the player asking here.
		assertTrue(account("farmer4").requests.contains(103));
	}

	@Test
	public void makeFriendByNicknameShowsTheServersAnswer() {
		FarmActivity farm = login("farmer3", "123456");
		FriendsActivity friends = friends(farm, R.string.view_menu_my_friends);
		shadowOf(friends).clickMenuItem(R.id.my_friend_make_friend);
		type(dialog(), R.id.txtUser, "farmer4");
		press(dialog(), R.id.positiveButton);
		toast("Đã gửi yêu cầu kết bạn.");
		assertTrue(account("farmer4").requests.contains(103));
	}

	@Test
	public void makeFriendWithAnEmptyNicknameAsksForOne() {
		FarmActivity farm = login("farmer1", "123456");
		menu(farm, R.string.view_menu_make_friend);
		// With no nickname typed, the client only shows a toast, and the GameServer's log must not
		// hold the request.
		press(dialog(), R.id.positiveButton);
		assertEquals(farm.getString(R.string.farm_enter_nick), ShadowToast.getTextOfLatestToast());
		assertFalse(sent("98 3 86"));
	}

	@Test
	public void chatSendsALineAndShowsTheFriendsLine() throws IOException {
		FarmActivity farm = login("farmer1", "123456");
		// farmer2 must be online before the chat opens; try-with-resources closes its socket even
		// when an assertion fails.
		try (Player farmer2 = new Player("farmer2")) {
			FriendsActivity friends = friends(farm, R.string.view_menu_my_friends);
			tap(friends, 0);
			press(dialog(), friends.getString(R.string.view_menu_chat));
			ChatFriendsActivity chat = next(friends, ChatFriendsActivity.class);
			type(chat, R.id.chat_friends_message, "Hello ");
			AdapterView<?> smileys = (AdapterView<?>) chat.findViewById(R.id.chat_friends_emoticons);
			// Clicking the first emoticon appends it to the line being typed, so the line grows
			// past "Hello ".
			smileys.performItemClick(null, 0, 0);
			String line = ((TextView) chat.findViewById(R.id.chat_friends_message)).getText().toString();
			assertTrue(line.length() > "Hello ".length());
			click(chat, R.id.chat_friends_btn_send);
			assertEquals(Arrays.asList("farmer1 " + line), rows(chat));
			// farmer2 gets a type-5 packet carrying the sender's id (101, farmer1), the sender's
			// name and the line unchanged.
			DataInputStream got = farmer2.await(5);
			assertEquals(101, got.readInt());
			assertEquals("farmer1", got.readUTF());
			assertEquals(line, got.readUTF());
			farmer2.chat(101, "Hi farmer1");
			waitUntil("the friend's line", () -> rows(chat).contains("farmer2 Hi farmer1"));
		}
	}

	@Test
	public void messageTabsReadAnswerAcceptAndRemove() throws IOException {
		FarmActivity farm = login("farmer1", "123456");
		// The notes come from the server after login; opening the messages before list 0 is filled
		// would leave the mail tab empty.
		waitUntil("the notes", () -> HistoryCache.historyByType != null
				&& !((List<?>) HistoryCache.historyByType.get(0)).isEmpty());
		menu(farm, R.string.view_menu_info);
		choose(dialog(), 0);
		MessageActivity messages = next(farm, MessageActivity.class);
		OfflineMessageActivity mail = tab(messages, OfflineMessageActivity.class);
		assertEquals(Arrays.asList("farmer2 Chào bạn, qua thăm nông trại của mình nhé!"), rows(mail));
		tap(mail, 0);
		assertEquals("Chào bạn, qua thăm nông trại của mình nhé!", text(dialog().findViewById(R.id.message)));
		// The neutral button answers the mail; once the answer is sent, the mail row is gone.
		press(dialog(), R.id.neutralButton);
		type(dialog(), R.id.txtUser, "Sure");
		press(dialog(), R.id.positiveButton);
		assertEquals(mail.getString(R.string.farm_send_message_successful), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(mail).size());
		waitUntil("the answer kept for farmer2", () -> !account("farmer2").mail.isEmpty());

		((TabHost) messages.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		FriendMessageActivity requests = tab(messages, FriendMessageActivity.class);
		assertEquals(1, rows(requests).size());
		assertTrue(rows(requests).get(0).startsWith("farmer4 "));
		tap(requests, 0);
		press(dialog(), R.id.neutralButton);
		assertEquals(0, rows(requests).size());
		waitUntil("farmer4 a friend", () -> account("farmer1").friends.contains("farmer4"));

		((TabHost) messages.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		GiftActivity gifts = tab(messages, GiftActivity.class);
		assertEquals(Arrays.asList("farmer2 Tặng bạn 100 đồng"), rows(gifts));
		tap(gifts, 0);
		assertEquals("farmer2 Tặng bạn 100 đồng", text(dialog().findViewById(R.id.message)));
		press(dialog(), R.id.positiveButton);
		assertEquals(0, rows(gifts).size());

		((TabHost) messages.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		SpeakerActivity speaker = tab(messages, SpeakerActivity.class);
		assertEquals(Arrays.asList("farmer3 Ai bán bò không?"), rows(speaker));
		tap(speaker, 0);
		assertEquals("farmer3 Ai bán bò không?", text(dialog().findViewById(R.id.message)));
		press(dialog(), R.id.positiveButton);
		assertEquals(0, rows(speaker).size());

		// the server's texts show while the messages are open, each in its turn
		GameServer.sendText("farmer1", "Bảo trì lúc 22 giờ.");
		assertEquals("Bảo trì lúc 22 giờ.", message(dialog(messages, 1)));
		press(dialog(messages, 1), R.id.positiveButton);
		GameServer.sendText("farmer1", "Đã bảo trì xong.");
		// The second text is shown through the same dialog id 1, after the first was closed.
		assertEquals("Đã bảo trì xong.", message(prepared(messages, 1)));
	}

	@Test
	public void topPlayersAreRankedByLevelAndOneIsAskedToBeFriend() {
		FarmActivity farm = login("farmer1", "123456");
		menu(farm, R.string.view_menu_top_players);
		TopPlayerActivity top = next(farm, TopPlayerActivity.class);
		// The ranking comes from the server, so the test waits for all four players, the logged-in
		// one among them.
		waitUntil("the ranking", () -> rows(top).size() == 4);
		assertEquals(Arrays.asList(row(top, "farmer2", 6), row(top, "farmer1", 5), row(top, "farmer3", 2), row(top, "farmer4", 1)),
				rows(top));
		// Row 3 is farmer4; the first choice of its dialog sends a friend request.
		tap(top, 3);
		choose(dialog(), 0);
		toast("Đã gửi yêu cầu kết bạn thành công.");
	}

	@Test
	public void helpShowsTheHelpPage() {
		FarmActivity farm = login("farmer1", "123456");
		menu(farm, R.string.view_menu_guide);
		HelperActivity help = next(farm, HelperActivity.class);
		assertEquals("http://help.example/help.html", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void settingsTurnMusicAndEffectsOffForTheFarm() {
		FarmActivity farm = login("farmer1", "123456");
		menu(farm, R.string.view_menu_setting);
		SettingActivity setting = next(farm, SettingActivity.class);
		// Each click turns a setting off and saves it at once, while the settings screen is still
		// open.
		click(setting, R.id.setting_music);
		click(setting, R.id.setting_effect);
		assertFalse(prefs().getBoolean("sound_music", true));
		assertFalse(prefs().getBoolean("sound_effect", true));
		// The settings screen closes and the farm comes back.
		new Instrumentation().callActivityOnPause(farm);
		new Instrumentation().callActivityOnResume(farm);
		// Resuming the farm must carry the saved setting into SoundPlayer.enabled.
		assertFalse(SoundPlayer.enabled);
	}

	/** Opens a friends list from the main menu's friends submenu, and waits for its rows. */
	private static FriendsActivity friends(FarmActivity farm, int button) {
		menu(farm, R.string.view_menu_friends);
		press(dialog(), farm.getString(button));
		FriendsActivity friends = next(farm, FriendsActivity.class);
		// The adapter is still null until the list has come from the server, so rows must not be
		// read before this.
		waitUntil("the list", () -> friends.getListAdapter() != null);
		return friends;
	}

	private static void tap(ListActivity a, int position) {
		// The row view passed is null, and the id equals the position.
		a.getListView().performItemClick(null, position, position);
		// Idling the main looper runs what the click posted, such as showing the row's dialog,
		// before the next step looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the list's rows as the user sees them. */
	private static List<String> rows(ListActivity a) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = a.getListAdapter();
		// A null adapter yields an empty list rather than failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(text(adapter.getView(i, null, a.getListView())));
		return rows;
	}

	/** A player's row: name and level. */
	private static String row(ListActivity a, String name, int level) {
		// Must match the row's joined texts: the name, a space, then top_player_level formatted
		// with the level, e.g. with 6 for farmer2.
		return name + " " + a.getString(R.string.top_player_level, level);
	}

	private static String text(Dialog d) {
		return text(d.getWindow().getDecorView());
	}

	/** The texts shown in the view and its children, joined by spaces. */
	private static String text(View v) {
		// Hidden and gone views add nothing, so a dialog's unused parts stay out of the text.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		// Buttons and edit fields are TextViews too, so their texts are included.
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			// Empty texts are skipped, so children "a", "" and "b" give "a b" with no doubled
			// space.
			if (!t.isEmpty())
				sb.append(sb.length() > 0 ? " " : "").append(t);
		}
		return sb.toString();
	}

	/**
	 * Another player on a raw connection to the stand-in, with net2's header, framing and cipher
	 * (gaps/core-and-protocol.md 6.1): logs in, chats, and reads what the server sends.
	 */
	private static final class Player implements AutoCloseable {
		private final Socket socket = new Socket("127.0.0.1", GameServer.PORT);
		private final DataInputStream in = new DataInputStream(socket.getInputStream());
		private final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		private final XteaCipher cipher;

		Player(String name) throws IOException {
			// The cipher key comes from the clock, and the same key goes out in the header right
			// after byte 9.
			long key = System.currentTimeMillis();
			cipher = new XteaCipher(key);
			// A read gives up after 10 seconds with a SocketTimeoutException, so a packet that
			// never comes fails the test instead of hanging it.
			socket.setSoTimeout(10000);
			out.writeByte(9);
			out.writeLong(key);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream p = new DataOutputStream(b);
			p.writeUTF(name);
			p.writeUTF("123456");
			p.writeUTF("1.1.9");
			send(1, b.toByteArray());
			// Waits for the type-3 reply, skipping all else, before the Player is used.
			await(3);
		}

		void chat(int to, String text) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream p = new DataOutputStream(b);
			p.writeInt(to);
			p.writeUTF(text);
			send(5, b.toByteArray());
		}

		private void send(int type, byte[] payload) throws IOException {
			// The type byte goes in front of the payload and both are encrypted together; a
			// 10-byte payload becomes 11 plain bytes.
			byte[] plain = new byte[payload.length + 1];
			plain[0] = (byte) type;
			System.arraycopy(payload, 0, plain, 1, payload.length);
			byte[] frame = cipher.encrypt(plain);
			// Each frame is preceded by its length as a 4-byte int, which await reads first.
			out.writeInt(frame.length);
			out.write(frame);
			out.flush();
		}

		/** Reads packets until one of the type comes, and returns its payload. */
		DataInputStream await(int type) throws IOException {
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				byte[] plain = cipher.decrypt(frame);
				// plain[0] is a signed byte, so a type above 127 would never match; packets of
				// other types are dropped.
				if (plain[0] == type)
					return new DataInputStream(new ByteArrayInputStream(plain, 1, plain.length - 1));
			}
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}
}
