/*
 * Any message ends the splash screen: SplashActivity is finished and LoginActivity started,
 * whatever the message carries.
 */
package vn.me.vfarm.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	private SplashActivity activity;

	SplashHandler(SplashActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.finish();
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
	}
}
