package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.net.FarmClient;

final class LoginLogoutListener implements DialogInterface.OnClickListener {
	LoginLogoutListener(LoginActivity activity) {
		this.activity = activity;
	}

	private LoginActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Shows loading, then sends the forgot-password request (73); reply 73 hides loading. As in
		// LoginSyncThread, it connects first on a worker thread, and a failure is message 113.
		this.activity.showLoading();
		new Thread() {
			@Override
			public final void run() {
				if (FarmClient.isConnected() || activity.connectionManager.login())
					FarmClient.requestPasswordReset();
				else
					activity.handler.sendEmptyMessage(113);
			}
		}.start();
	}
}
