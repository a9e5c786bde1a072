/*
 * Dialog button handler that sends the text typed in activity.leaveMessageInput to the friend at
 * activity.selectedIndex and confirms with a toast.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.vfarm.R;
import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.net.FarmClient;

final class SendMessageClickListener implements DialogInterface.OnClickListener {
	private FriendsActivity activity;

	SendMessageClickListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btn) {
		// Input that is empty or only whitespace sends nothing and shows no toast; otherwise the
		// trimmed text is sent.
		if (!TextUtils.isEmpty(activity.leaveMessageInput
				.getText().toString().trim())) {
			FarmClient.sendIntAndText(((FarmData)activity.friends.get(activity.selectedIndex)).id,
					activity.leaveMessageInput.getText()
					.toString().trim());
			// Shown as soon as sendIntAndText returns, with no check of any result.
			Toast
					.makeText(activity.getApplicationContext(),
							R.string.farm_send_message_successful, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
