/*
 * Runs the job tests against the in-process game server, with the app's Activities driven on
 * Robolectric's paused main looper. Before each test, the @Before methods start and reset the
 * server and register every raw sound with the media player shadow. They also clear the singletons
 * and static state that an earlier test in the same JVM would leave behind, and @After drops the
 * shared connection. Each action helper (type, click, touch, press, choose) ends by idling the
 * main looper. The waiting helpers, all built on waitUntil, keep pumping the looper until a server
 * reply has had its effect. Screens are handed on as the system would: started takes the intent an
 * Activity fired, next builds the target from it, and result carries a finished screen's result
 * back.
 */
package vn.me.vfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import vn.me.stubs.GameServer;
import vn.me.stubs.World;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.model.Holdings;
import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.ui.FarmActivity;
import vn.me.vfarm.ui.LoginActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.FarmView;

/**
 * Base of the job tests: the stand-in game server runs in-process on this machine, the client is
 * pointed at it by its host setting, and the app's Activities run under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	@Before
	public void startServer() {
		// The host is set before the server starts and before any Activity is built, so the first
		// connection of the test already goes to this machine.
		System.setProperty("vfarm.server.host", "127.0.0.1");
		// The world is reset on every test, so figures such as farmer1's 10000 money hold
		// whichever test ran earlier.
		GameServer.start();
		GameServer.reset();
		// The device plays the raw sounds; Robolectric's MediaPlayer needs to be told they exist. An hour
		// long each, so that a looping one does not flood the main looper with its restarts.
		for (java.lang.reflect.Field f : R.raw.class.getFields()) {
			// Each raw resource is keyed by its android.resource URI with the numeric id;
			// getInt(null) reads the field because R's fields are static.
			try {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://vn.me.vfarm/" + f.getInt(null)),
						new ShadowMediaPlayer.MediaInfo(3600000, 0));
			} catch (IllegalAccessException e) {
				// R's fields are public, so this only rewraps the checked exception that the
				// @Before signature cannot declare.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * On a device the screens of an earlier run are gone; here they live on. A fresh packet router
	 * keeps them from getting (and answering) this test's replies.
	 */
	@Before
	public void freshRouter() throws ReflectiveOperationException {
		// Clearing the static makes the next getInstance build a new router; JUnit runs every
		// @Before method before the test body, though in no fixed order among themselves.
		java.lang.reflect.Field router = vn.me.vfarm.net.ServerPacketRouter.class.getDeclaredField("sInstance");
		router.setAccessible(true);
		router.set(null, null);
	}

	/**
	 * Likewise the image cache: an earlier test's image requests that its end cut off would stay
	 * pending, and their images never be asked for again.
	 */
	@Before
	public void freshImageCache() throws ReflectiveOperationException {
		// Same pattern as the router: a null instance is rebuilt on first use in this test.
		java.lang.reflect.Field cache = vn.me.vfarm.cache.ImageCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
	}

	/** A fresh app start has none of the earlier test's state: no holdings loaded, no messages kept. */
	@Before
	public void freshState() {
		Holdings.loaded = false;
		HistoryCache.clearHistory();
	}

	@After
	public void disconnect() {
		// GameConnection is a process-wide singleton that outlives the test; it is disconnected
		// here so it does not stay connected into the next test.
		GameConnection.getInstance().disconnect();
	}

	/** Runs the main looper until the condition holds, while replies arrive from the server. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time, not looper time: each round idles 20 ms of looper time
		// and sleeps 20 ms for real, so a condition that never holds fails after roughly 250
		// rounds. The condition is checked first, so one that already holds returns without idling
		// at all.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// idleFor also advances the looper's clock, so delayed posts such as timers run, not
			// only work that is already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				// The real sleep gives the server and the connection time to deliver the next
				// reply before the looper is idled again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * This does not idle the looper, so work that a text watcher posts runs only at the next idle
	 * or wait. The cast fails if the id is not an EditText; the Dialog overload accepts any
	 * TextView.
	 */
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types the text into the dialog's field with that id. */
	protected static void type(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	/**
	 * If the layout has no view with that id, the null fails in click(View).
	 */
	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** Clicks the view, and runs what the click posts to the main looper. */
	protected static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches the view at the point (in pixels) and lifts the finger. */
	protected static void touch(View v, float x, float y) {
		// Down and up come at the same point with the same event time, so the view reads them as a
		// tap, not as a move or a long press.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches the user panel (avatar, name, level, money) at the point given as fractions of its size. */
	protected static void touchUserPanel(Activity a, float fx, float fy) {
		View panel = a.findViewById(R.id.userInfo);
		// The coordinates are relative to the panel: for example, fx 0.5 and fy 0.5 on a 200×80
		// panel touch (100, 40). The panel must already be laid out; a zero-sized panel is touched
		// at (0, 0).
		touch(panel, panel.getWidth() * fx, panel.getHeight() * fy);
	}

	/** Taps an item of the farm picture: 0 the store, 1 the shop, 2 the barn, 3 previous page, 4 next page. */
	protected static void tapFarmItem(FarmActivity farm, int item) {
		FarmView view = (FarmView) farm.findViewById(R.id.farmView);
		// The bounds are in the FarmView's own coordinates, which is what touch expects, so the
		// centre of the item's area is hit.
		Rect r = view.findItem(item).getArea().getBounds();
		touch(view, r.centerX(), r.centerY());
	}

	/** Opens the farm's main menu and presses its button with the given text. */
	protected static void menu(FarmActivity farm, int button) {
		// The click must show the main menu before press runs, because press reads whichever
		// dialog was shown last.
		click(farm, R.id.farm_control_mainmenu);
		// button is a string resource that is resolved to text, because press(Dialog, String)
		// finds the button by the text it shows.
		press(dialog(), farm.getString(button));
	}

	/** The text of the activity's view with that id. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the dialog's view with that id. */
	protected static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The message that the dialog shows. */
	protected static String message(Dialog d) {
		return text(d, R.id.message);
	}

	/** The dialog shown last. */
	protected static Dialog dialog() {
		// The latest dialog is returned even if it has been dismissed, and it is null if none was
		// ever shown.
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the activity's dialog with that id to show, and returns it. */
	protected static Dialog dialog(Activity a, int id) {
		// The managed dialog may exist from an earlier showing and already be dismissed, so
		// isShowing is required as well as its existence.
		waitUntil("dialog " + id, () -> shadowOf(a).getDialogById(id) != null && shadowOf(a).getDialogById(id).isShowing());
		return shadowOf(a).getDialogById(id);
	}

	/**
	 * Waits for the activity's dialog with that id to show, and prepares it as a device does each
	 * time it shows it (Robolectric prepares a managed dialog only when it first creates it).
	 */
	protected static Dialog prepared(Activity a, int id) {
		Dialog d = dialog(a, id);
		// onPrepareDialog is protected, so it is called through reflection. It is looked up on
		// Activity with an (int, Dialog) signature, and the call still dispatches to the
		// subclass's override.
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "onPrepareDialog",
				ReflectionHelpers.ClassParameter.from(int.class, id), ReflectionHelpers.ClassParameter.from(Dialog.class, d));
		return d;
	}

	/** Waits for the dialog that shows the message (any, for null), and returns it. */
	protected static Dialog dialog(String message) {
		// Only a showing CustomAlertDialog counts; other dialog types are skipped. With a message,
		// its R.id.message text must match exactly.
		waitUntil("the dialog " + message, () -> dialog() instanceof CustomAlertDialog && dialog().isShowing()
				&& (message == null || message.equals(message(dialog()))));
		return dialog();
	}

	/** Presses the dialog's button with that id. */
	protected static void press(Dialog d, int buttonId) {
		click(d.findViewById(buttonId));
	}

	/** Picks the item at the position of a list dialog. */
	protected static void choose(Dialog d, int position) {
		((android.widget.AdapterView<?>) d.findViewById(R.id.message_list)).performItemClick(null, position, position);
		// performItemClick calls the listener directly; the idle runs whatever it posts, such as
		// the next dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the button of a menu dialog that shows the given text. */
	protected static void press(Dialog d, String text) {
		// The search starts from the decor view, so it covers the whole window, title included.
		// The assertion message names the text that was missing.
		View found = find(d.getWindow().getDecorView(), text);
		assertNotNull(text, found);
		click(found);
	}

	/** The view, or one inside it, that shows exactly the text; null if none does. */
	protected static View find(View v, String text) {
		// The match is on the whole text. Buttons are TextViews, so they match as well, and a
		// parent is checked before its children.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		// Views that are not groups skip the loop and yield null; in a group, the first match in
		// depth-first order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Waits for the toast with that text. */
	protected static void toast(String text) {
		// Only the latest toast is compared, so an earlier toast with the same text still showing
		// satisfies the wait at once.
		waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Whether a packet starting so has reached the server, once the main looper has sent what it holds. */
	protected static boolean sent(String packet) {
		// The idle lets sends queued on the main looper go out first. The match is by prefix, so
		// any packet that begins with the given text counts.
		shadowOf(Looper.getMainLooper()).idle();
		return GameServer.received().stream().anyMatch(s -> s.startsWith(packet));
	}

	/** The player's account on the stand-in server. */
	protected static World.Account account(String name) {
		return GameServer.world().account(name);
	}

	/** The app's saved settings (cache_pref). */
	protected static SharedPreferences prefs() {
		// The name must match the one the app saves its settings under, or this reads an empty,
		// separate file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("cache_pref", Context.MODE_PRIVATE);
	}

	/** Hands the finished screen's result back to the one that started it, as the system does. */
	protected static void result(Activity parent, Activity done) {
		assertTrue(done.isFinishing());
		// receiveResult is given the intent that started the finished screen, so Robolectric can
		// find the request code the parent used for it.
		shadowOf(parent).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the Activity that the given one starts next, and builds it as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// setup runs create, start, post-create, resume and makes the Activity visible, in that
		// order.
		ActivityController<T> c = Robolectric.buildActivity(type, started(from, type));
		return c.setup().get();
	}

	/** Waits for the given one to start an Activity of the type (any, for null), and returns its intent. */
	protected static Intent started(Activity from, Class<?> type) {
		// The lambda can only capture effectively final locals, so the intent it finds is passed
		// out through a one-element array.
		Intent[] found = new Intent[1];
		waitUntil((type == null ? "a screen" : type.getSimpleName()) + " to start", () -> {
			Intent i = shadowOf(from).getNextStartedActivity();
			// getNextStartedActivity removes each intent from the queue, so intents of other types
			// seen while scanning are gone for later calls. A null type takes the first intent
			// found.
			while (i != null && type != null && !type.getName().equals(i.getComponent().getClassName()))
				i = shadowOf(from).getNextStartedActivity();
			found[0] = i;
			return i != null;
		});
		return found[0];
	}

	/**
	 * Robolectric's TabHost starts no Activity for a tab: checks that the tab shown is of the given
	 * type, and builds its Activity as the system would.
	 */
	protected static <T extends Activity> T tab(Activity host, Class<T> type) {
		TabHost tabs = (TabHost) host.findViewById(android.R.id.tabhost);
		// The tab's content intent is read from the shadow, because no Activity was started for
		// it.
		Intent i = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// Every call builds a new Activity from that intent, so two calls for the same tab give
		// two instances.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** The login screen, as the app opens it. */
	protected static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Logs in from the login screen as a user does, and returns the farm screen that opens. */
	protected static FarmActivity login(String user, String pass) {
		LoginActivity login = loginScreen();
		type(login, R.id.txtUser, user);
		type(login, R.id.txtPass, pass);
		// The click handler is called directly with a null view instead of clicking the button;
		// next then skips any other screen started before the farm.
		login.onLoginClicked(null);
		return next(login, FarmActivity.class);
	}
}
