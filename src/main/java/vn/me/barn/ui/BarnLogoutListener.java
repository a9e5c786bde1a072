/*
 * Logs out from a dialog button by clearing the cached history, closing the barn activity,
 * dropping the game connection and opening the login screen.
 */
package vn.me.barn.ui;

import android.content.DialogInterface;
import android.content.Intent;

import vn.me.vfarm.net2.GameConnection;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.ui.LoginActivity;

final class BarnLogoutListener implements DialogInterface.OnClickListener {
	private BarnActivity activity;

	BarnLogoutListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface di, int which) {
		HistoryCache.clearHistory();
		this.activity.finish();
		GameConnection.getInstance().disconnect();
		Intent intent = new Intent(this.activity, LoginActivity.class);
		// The true key_logout extra tells the login screen that it was reached by logging out.
		intent.putExtra("key_logout", true);
		this.activity.startActivity(intent);
	}
}
