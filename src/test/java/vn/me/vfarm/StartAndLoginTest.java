package vn.me.vfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import vn.me.vfarm.ui.FarmActivity;
import vn.me.vfarm.ui.LoginActivity;
import vn.me.vfarm.ui.SplashActivity;

public class StartAndLoginTest extends GameTest {

	@Test
	public void launcherOpensLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LoginActivity login = next(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
		assertTrue(login.findViewById(R.id.txtUser).isShown());
	}

	@Test
	public void loginOpensOwnFarm() {
		FarmActivity farm = login("farmer1", "123456");
		assertEquals("farmer1", ((TextView) farm.findViewById(R.id.txtUser)).getText().toString());
	}
}
