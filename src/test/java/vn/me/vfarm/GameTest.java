package vn.me.vfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import vn.me.stubs.GameServer;
import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.ui.FarmActivity;
import vn.me.vfarm.ui.LoginActivity;

/**
 * Base of the job tests: the stand-in game server runs in-process on this machine, the client is
 * pointed at it by its host setting, and the app's Activities run under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	@Before
	public void startServer() {
		System.setProperty("vfarm.server.host", "127.0.0.1");
		GameServer.start();
		GameServer.reset();
		// The device plays the raw sounds; Robolectric's MediaPlayer needs to be told they exist. An hour
		// long each, so that a looping one does not flood the main looper with its restarts.
		for (java.lang.reflect.Field f : R.raw.class.getFields()) {
			try {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://vn.me.vfarm/" + f.getInt(null)),
						new ShadowMediaPlayer.MediaInfo(3600000, 0));
			} catch (IllegalAccessException e) {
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
		java.lang.reflect.Field cache = vn.me.vfarm.cache.ImageCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
	}

	@After
	public void disconnect() {
		GameConnection.getInstance().disconnect();
	}

	/** Runs the main looper until the condition holds, while replies arrive from the server. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the Activity that the given one starts next, and builds it as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] found = new Intent[1];
		waitUntil(type.getSimpleName() + " to start", () -> {
			Intent i = shadowOf(from).getNextStartedActivity();
			while (i != null && !type.getName().equals(i.getComponent().getClassName()))
				i = shadowOf(from).getNextStartedActivity();
			found[0] = i;
			return i != null;
		});
		ActivityController<T> c = Robolectric.buildActivity(type, found[0]);
		return c.setup().get();
	}

	/**
	 * Robolectric's TabHost starts no Activity for a tab: checks that the tab shown is of the given
	 * type, and builds its Activity as the system would.
	 */
	protected static <T extends Activity> T tab(Activity host, Class<T> type) {
		TabHost tabs = (TabHost) host.findViewById(android.R.id.tabhost);
		Intent i = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Logs in from the login screen as a user does, and returns the farm screen that opens. */
	protected static FarmActivity login(String user, String pass) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.txtUser, user);
		type(login, R.id.txtPass, pass);
		login.onLoginClicked(null);
		return next(login, FarmActivity.class);
	}
}
