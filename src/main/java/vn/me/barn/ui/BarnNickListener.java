/*
 * Dialog button handler that sends the trimmed text of the activity's friendInput field to the
 * server, or shows a toast asking for a nick when that trimmed text is empty.
 */
package vn.me.barn.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.vfarm.R;
import vn.me.vfarm.net.FarmClient;

final class BarnNickListener implements DialogInterface.OnClickListener {
	private BarnActivity activity;

	BarnNickListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (TextUtils.isEmpty(this.activity.friendInput.getText().toString().trim())) {
			Toast.makeText(this.activity, R.string.farm_enter_nick, Toast.LENGTH_SHORT).show();
		} else {
			FarmClient.sendCommandText(this.activity.friendInput.getText().toString().trim());
		}
	}
}
