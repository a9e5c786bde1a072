package vn.me.vfarm.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginSettingsListener implements DialogInterface.OnClickListener {
	LoginSettingsListener(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	private LoginActivity activity;

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Opens the system wireless settings screen; no result is awaited.
		Intent localIntent = new Intent("android.settings.WIRELESS_SETTINGS");
		this.activity.startActivity(localIntent);
	}
}
