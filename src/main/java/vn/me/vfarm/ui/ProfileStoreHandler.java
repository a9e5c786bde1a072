/*
 * Shows toasts for ProfileStoreActivity: a message with what 10 carries its text in obj and
 * becomes a short toast on the application context. Any other message is ignored.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ProfileStoreHandler extends Handler {
    private ProfileStoreActivity activity;

    ProfileStoreHandler(ProfileStoreActivity activity) {
        this.activity = activity;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
            	// obj must be a CharSequence, or the cast throws.
            	CharSequence msgStr = (CharSequence) msg.obj;
            	Toast.makeText(activity.getApplicationContext(), msgStr, Toast.LENGTH_SHORT).show();
            	break;
        }
    }
}
