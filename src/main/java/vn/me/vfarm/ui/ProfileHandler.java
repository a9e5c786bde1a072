/*
 * Handles ProfileActivity's messages by arg1. Code 502 only logs, and code 503 stores the received
 * Record on the activity and opens dialog 1; other codes are ignored.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import vn.me.vfarm.model.Record;

final class ProfileHandler extends Handler {
    private ProfileActivity activity;

    ProfileHandler(ProfileActivity activity) {
        this.activity = activity;
    }
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 502: 
                Log.i("ProfileActivity", "PROFILE_ACTION_FASHION_EXISTED");
                break;
            case 503:
                // The record is stored first, so it is already in place when dialog 1 is shown.
                activity.record = (Record) msg.obj;
                activity.showDialog(1);
                break;
            default:
        }
    }
}
