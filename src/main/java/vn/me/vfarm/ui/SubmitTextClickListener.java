/*
 * Dialog button handler that sends the trimmed text of activity.makeFriendInput through
 * FarmClient.sendCommandText.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import vn.me.vfarm.net.FarmClient;

final class SubmitTextClickListener implements DialogInterface.OnClickListener {
	private FriendsActivity activity;

	SubmitTextClickListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btn) {
		// Input that is blank or only whitespace is dropped silently; the if governs only the
		// single send call.
		if (!TextUtils.isEmpty(activity.makeFriendInput.getText()
						.toString().trim()))
		FarmClient.sendCommandText(activity.makeFriendInput.getText()
						.toString().trim());
	}
}
