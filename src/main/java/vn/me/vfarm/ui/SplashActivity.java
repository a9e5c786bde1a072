/*
 * Shows splash_activity and posts an empty message 0 to SplashHandler with a 2000 ms delay; the
 * handler holds this activity and acts when that message arrives.
 */
package vn.me.vfarm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import vn.me.vfarm.R;

/**
 * Launcher screen. It is a plain Activity, not an IWinActivity, because the base would send an
 * unconnected screen to LoginActivity at once. SplashHandler opens the login screen.
 */
public class SplashActivity extends Activity {
	private Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		handler.sendEmptyMessageDelayed(0, 2000);
	}
}
