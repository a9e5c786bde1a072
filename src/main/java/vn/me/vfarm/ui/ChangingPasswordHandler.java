/*
 * Relays messages to the ChangingPassword screen: what 100 stores the string as errorMessage and
 * shows dialog 2, what 10 shows it as a short toast, and other codes are ignored.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ChangingPasswordHandler extends Handler {
	
	private ChangingPassword activity;
	
	ChangingPasswordHandler(ChangingPassword aActivity) {
		activity = aActivity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			activity.errorMessage = (String) message.obj;
			activity.showDialog(2);
			break;
		case 10:
			Toast.makeText(activity.getApplicationContext(),
					(CharSequence) message.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
