/*
 * Drives the client's first screens in Robolectric against the GameServer: splash, the login and
 * register forms, the login screen's menu, and what follows a successful, refused or lost
 * connection. Input checks and server answers appear as dialogs looked up by their ids, 1 to 13
 * and 100, and each test asserts which one shows for which input. Shared state lives in the
 * preferences, the GameServer's world and its log of received requests. Tests that stop the server
 * restart it in finally, so the tests after them still find it.
 */
package vn.me.vfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import vn.me.barn.ui.BarnActivity;
import vn.me.stubs.GameServer;
import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.ui.ChangingPassword;
import vn.me.vfarm.ui.FarmActivity;
import vn.me.vfarm.ui.LoginActivity;
import vn.me.vfarm.ui.SplashActivity;

public class StartAndLoginTest extends GameTest {

	/** The app from its launcher, as the README runs it: splash, login, farm. */
	@Test
	public void launcherAndLoginOpenTheFarm() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LoginActivity login = next(splash, LoginActivity.class);
		// The splash starts the login screen and finishes itself.
		assertTrue(splash.isFinishing());
		assertTrue(login.findViewById(R.id.txtUser).isShown());
		type(login, R.id.txtUser, "farmer1");
		type(login, R.id.txtPass, "123456");
		login.onLoginClicked(null);
		FarmActivity farm = next(login, FarmActivity.class);
		assertEquals("farmer1", text(farm, R.id.txtUser));
		assertEquals("5", text(farm, R.id.txtLevel));
		// Money is shown grouped with a dot, 10000 as "10.000".
		assertEquals("10.000", text(farm, R.id.txtMoney));
	}

	@Test
	public void loginAfterBarnOpensBarn() {
		// A remembered screen of 2 sends the login to the barn instead of the farm.
		prefs().edit().putInt("remembered_screen", 2).commit();
		LoginActivity login = loginScreen();
		type(login, R.id.txtUser, "farmer2");
		type(login, R.id.txtPass, "123456");
		login.onLoginClicked(null);
		BarnActivity barn = next(login, BarnActivity.class);
		assertEquals("farmer2", text(barn, R.id.txtUser));
	}

	@Test
	public void rememberedLoginLogsInByItself() {
		LoginActivity login = loginScreen();
		type(login, R.id.txtUser, "farmer1");
		type(login, R.id.txtPass, "123456");
		// Ticking remember saves the login; after the disconnect, a fresh login screen logs in
		// with it with nothing typed.
		click(login, R.id.login_remember_pass);
		login.onLoginClicked(null);
		next(login, FarmActivity.class);
		GameConnection.getInstance().disconnect();

		LoginActivity nextStart = loginScreen();
		assertEquals("farmer1", text(next(nextStart, FarmActivity.class), R.id.txtUser));
	}

	@Test
	public void emptyNameShowsDialog1() {
		LoginActivity login = loginScreen();
		// With both fields empty, the name is checked first, giving dialog 1.
		login.onLoginClicked(null);
		assertTrue(dialog(login, 1).isShowing());
	}

	@Test
	public void shortNameShowsDialog3() {
		LoginActivity login = loginScreen();
		// "farm" has 4 characters: not empty, but short enough for dialog 3.
		type(login, R.id.txtUser, "farm");
		type(login, R.id.txtPass, "123456");
		login.onLoginClicked(null);
		assertTrue(dialog(login, 3).isShowing());
	}

	@Test
	public void emptyPasswordShowsDialog2() {
		LoginActivity login = loginScreen();
		type(login, R.id.txtUser, "farmer1");
		login.onLoginClicked(null);
		assertTrue(dialog(login, 2).isShowing());
	}

	@Test
	public void wrongPasswordShowsServerTextInDialog9() {
		LoginActivity login = loginScreen();
		type(login, R.id.txtUser, "farmer1");
		type(login, R.id.txtPass, "654321");
		login.onLoginClicked(null);
		Dialog refused = dialog(login, 9);
		// The dialog carries the text the server sent back, not a fixed string.
		assertEquals("Sai mật khẩu.", message(refused));
		press(refused, R.id.positiveButton);
		// The password field still holds 654321; only the name changes, and dialog 9 is shown
		// again with the server's new text.
		type(login, R.id.txtUser, "nobody");
		login.onLoginClicked(null);
		assertEquals("Tài khoản không tồn tại.", message(prepared(login, 9)));
	}

	@Test
	public void noServerShowsDialog8() {
		GameServer.stop();
		try {
			LoginActivity login = loginScreen();
			type(login, R.id.txtUser, "farmer1");
			type(login, R.id.txtPass, "123456");
			login.onLoginClicked(null);
			assertTrue(dialog(login, 8).isShowing());
		} finally {
			GameServer.start();
		}
	}

	@Test
	public void registerSendsSmsAndNewAccountLogsIn() {
		LoginActivity login = registerScreen("farmer9", "123456", "123456");
		login.onRegisterClicked(null);
		// Dialog 7 asks before the SMS goes; the SMS names the new account and its password.
		press(dialog(login, 7), R.id.positiveButton);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("8077", sms.getDestinationAddress());
		assertEquals("VFARM DK farmer9 123456", sms.getText());

		// The account made through the SMS can then log in.
		assertEquals("farmer9", text(login("farmer9", "123456"), R.id.txtUser));
	}

	@Test
	public void registerWithEmptyRepeatShowsDialog4() {
		LoginActivity login = registerScreen("farmer9", "123456", "");
		login.onRegisterClicked(null);
		assertTrue(dialog(login, 4).isShowing());
	}

	@Test
	public void registerWithDifferentRepeatShowsDialog5() {
		LoginActivity login = registerScreen("farmer9", "123456", "654321");
		login.onRegisterClicked(null);
		assertTrue(dialog(login, 5).isShowing());
	}

	@Test
	public void forgotPasswordSendsSms() {
		LoginActivity login = loginScreen();
		login.onMenuClicked(null);
		// The forget button sits in the menu that onMenuClicked shows.
		click(login, R.id.login_btnForgetPass);
		Dialog ask = dialog(login, 10);
		type(ask, R.id.txtUser, "farmer1");
		press(ask, R.id.positiveButton);
		// Refusing at dialog 11 leads on to dialog 12, and no SMS is checked.
		press(dialog(login, 11), R.id.negativeButton);
		press(dialog(login, 12), R.id.positiveButton);

		// The second round confirms at 11 without a name typed again; the SMS goes out later,
		// hence the wait, and the GameServer's log holds the "73 1" request.
		login.onForgetClicked(null);
		press(dialog(login, 10), R.id.positiveButton);
		press(dialog(login, 11), R.id.positiveButton);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		waitUntil("the SMS", () -> sms.getLastSentTextMessageParams() != null
				&& "VFARM MK farmer1".equals(sms.getLastSentTextMessageParams().getText()));
		assertEquals("8077", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(GameServer.received().contains("73 1"));
	}

	@Test
	public void forgotPasswordSmsFailureHidesLoading() {
		// This forgot text from the server leads to the unsuccessful path: a toast, and no loading
		// dialog left showing.
		GameServer.world().texts.put("forgot", "VFARM MK ?|");
		LoginActivity login = loginScreen();
		login.onForgetClicked(null);
		type(dialog(login, 10), R.id.txtUser, "farmer1");
		press(dialog(login, 10), R.id.positiveButton);
		press(dialog(login, 11), R.id.positiveButton);
		toast(login.getString(R.string.login_get_pass_uncessful));
		assertFalse(dialog().isShowing());
	}

	@Test
	public void deleteSavedLoginByButtonAndMenu() {
		LoginActivity login = savedLoginScreen();
		// The saved name and password are filled in on arrival.
		assertEquals("farmer1", text(login, R.id.txtUser));
		login.onMenuClicked(null);
		click(login, R.id.login_btnDeleteData);
		// The delete button clears both fields and removes the saved name.
		assertEquals("", text(login, R.id.txtUser));
		assertEquals("", text(login, R.id.txtPass));
		assertFalse(prefs().contains("remembered_login_username"));

		login = savedLoginScreen();
		// The options menu's delete does the same for the saved password.
		shadowOf(login).clickMenuItem(R.id.login_delete_data);
		assertEquals("", text(login, R.id.txtPass));
		assertFalse(prefs().contains("remembered_login_password"));
	}

	@Test
	public void languageSwitchReopensLoginInEnglish() {
		LoginActivity login = loginScreen();
		// Switching language restarts the login screen in English; the login afterwards sends the
		// "108 2" request that the GameServer records.
		login.onChangeLanguageClicked(null);
		LoginActivity english = next(login, LoginActivity.class);
		assertEquals("User name", ((TextView) english.findViewById(R.id.txtUser)).getHint().toString());
		type(english, R.id.txtUser, "farmer1");
		type(english, R.id.txtPass, "123456");
		english.onLoginClicked(null);
		next(english, FarmActivity.class);
		assertTrue(GameServer.received().contains("108 2"));
	}

	@Test
	public void loginScreenMenuButtonsAndOptionsMenu() {
		LoginActivity login = loginScreen();
		login.onMenuClicked(null);
		// The menu replaces the login form, and its call button starts a tel: call.
		assertFalse(login.findViewById(R.id.txtUser).isShown());
		click(login, R.id.login_btnCall);
		Intent call = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
		// onLoginClicked from the menu brings the form back and hides the menu buttons.
		login.onLoginClicked(null);
		assertTrue(login.findViewById(R.id.txtUser).isShown());
		assertFalse(login.findViewById(R.id.login_btnCall).isShown());

		// Register mode shows the repeat-password field, and sign-in hides it again; the name hint
		// goes back to the login one.
		shadowOf(login).clickMenuItem(R.id.login_register);
		assertTrue(login.findViewById(R.id.txtRePass).isShown());
		shadowOf(login).clickMenuItem(R.id.login_signin);
		assertFalse(login.findViewById(R.id.txtRePass).isShown());
		login.onRegisterClicked(null);
		login.onLoginClicked(null);
		assertEquals(login.getString(R.string.login_loginname_hint), ((EditText) login.findViewById(R.id.txtUser)).getHint().toString());
		login.onRegisterClicked(null);
		shadowOf(login).clickMenuItem(R.id.login_signin);
		assertTrue(login.findViewById(R.id.login_remember_pass).isShown());

		login.onMenuClicked(null);
		click(login, R.id.login_btnExit);
		// Exit from the menu finishes the screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void noNetworkOnResumeOpensWirelessSettings() {
		// With no active network, the login screen shows dialog 13, whose positive button opens
		// the wireless settings.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		LoginActivity login = loginScreen();
		press(dialog(login, 13), R.id.positiveButton);
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(login).getNextStartedActivity().getAction());
	}

	@Test
	public void lostConnectionReturnsToLogin() {
		FarmActivity farm = login("farmer1", "123456");
		onTop(farm);
		GameServer.stop();
		try {
			String lost = farm.getString(R.string.dialog_title_lost_connection);
			// Losing the server is noticed later, so the test polls for a dialog whose title is
			// the lost-connection one; confirming it returns to login.
			waitUntil("the lost-connection dialog", () -> dialog() != null && dialog().isShowing()
					&& lost.equals(text(dialog(), R.id.title)));
			press(dialog(), R.id.positiveButton);
			next(farm, LoginActivity.class);

			// A screen opened with no connection goes straight back to login and finishes.
			ChangingPassword unconnected = Robolectric.buildActivity(ChangingPassword.class).setup().get();
			next(unconnected, LoginActivity.class);
			assertTrue(unconnected.isFinishing());
		} finally {
			GameServer.start();
		}
	}

	@Test
	public void serverNoticeTextAndVersionMessageShow() {
		// The version text has three |-separated fields, and the dialog on the farm shows the
		// middle one.
		GameServer.world().texts.put("version", "1.2.0|A new version is out.|http://127.0.0.1/vfarm");
		LoginActivity login = loginScreen();
		onTop(login);
		type(login, R.id.txtUser, "farmer1");
		type(login, R.id.txtPass, "123456");
		login.onLoginClicked(null);
		// Dialog 100 shows the server's "text" entry during login.
		assertEquals(GameServer.world().texts.get("text"), message(dialog(login, 100)));

		FarmActivity farm = next(login, FarmActivity.class);
		// The notice runs in the first child of the title bar.
		TextView marquee = (TextView) ((ViewGroup) farm.findViewById(R.id.title_bar)).getChildAt(0);
		assertEquals(GameServer.world().texts.get("notice"), marquee.getText().toString());
		assertTrue(marquee.isShown());
		assertEquals("A new version is out.", message(dialog()));
	}

	/** The login screen as logging out leaves it, with a saved login. */
	private static LoginActivity savedLoginScreen() {
		prefs().edit().putString("remembered_login_username", "farmer1")
				.putString("remembered_login_password", "123456").commit();
		// With key_logout the form stays up with the saved login filled in, instead of logging in
		// by itself as in rememberedLoginLogsInByItself.
		Intent logout = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("key_logout", true);
		return Robolectric.buildActivity(LoginActivity.class, logout).setup().get();
	}

	private static LoginActivity registerScreen(String name, String pass, String repeat) {
		LoginActivity login = loginScreen();
		// Register mode first, so the repeat field is shown before it is typed into.
		login.onRegisterClicked(null);
		type(login, R.id.txtUser, name);
		type(login, R.id.txtPass, pass);
		type(login, R.id.txtRePass, repeat);
		return login;
	}

	/** The system's task list, with the given screen on top (the app shows server dialogs only there). */
	private static void onTop(Activity a) {
		// Exactly one running task, whose top activity is the given screen.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = a.getComponentName();
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}
}
