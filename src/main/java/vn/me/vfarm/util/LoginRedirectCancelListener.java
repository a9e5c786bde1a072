/*
 * Cancel listener that starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, so an instance already
 * in the task comes forward with the activities above it closed.
 */
package vn.me.vfarm.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import vn.me.vfarm.ui.LoginActivity;

final class LoginRedirectCancelListener implements DialogInterface.OnCancelListener {

	private Context context;
	
	LoginRedirectCancelListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

}
