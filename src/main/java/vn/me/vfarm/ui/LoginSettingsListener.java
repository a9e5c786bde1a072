/*
 * Opens the system wireless settings screen on top of the login screen, so the user can turn on a
 * network and press back to return.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LoginSettingsListener implements DialogInterface.OnClickListener {
	LoginSettingsListener(LoginActivity activity) {
		this.activity = activity;
	}

	private LoginActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
