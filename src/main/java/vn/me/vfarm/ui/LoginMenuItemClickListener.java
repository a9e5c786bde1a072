/*
 * Handles the login screen's menu rows: position 0 opens dialog 10, 1 places a phone call, 2
 * forgets the saved credentials and 3 closes the screen.
 */
package vn.me.vfarm.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import vn.me.vfarm.util.MoneyFormatter;

final class LoginMenuItemClickListener implements AdapterView.OnItemClickListener {
	LoginMenuItemClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	private LoginActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0 :
				this.activity.showDialog(10);
				break;
			case 2 :
				// Removes the remembered username and password, then clears the inputs.
				MoneyFormatter.removePreferences(this.activity.cachePrefs, new String[]{"remembered_login_username",
						"remembered_login_password"});
				this.activity.clearInputs();
				break;
			case 1 :
				// ACTION_CALL dials without asking the user and needs the CALL_PHONE permission;
				// without it, startActivity throws SecurityException.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:5550100"));
				this.activity.startActivity(intent);
				break;
			case 3 :
				this.activity.finish();
				break;
		}
	}
}
