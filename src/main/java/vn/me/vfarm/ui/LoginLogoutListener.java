package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.net.FarmClient;

final class LoginLogoutListener implements DialogInterface.OnClickListener {
	LoginLogoutListener(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	private LoginActivity activity;

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Shows loading, then sends logout; this listener never hides loading.
		this.activity.showLoading();
		FarmClient.sendActionL();
	}
}
