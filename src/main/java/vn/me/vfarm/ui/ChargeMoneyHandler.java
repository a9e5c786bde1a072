/*
 * Handles messages for ChargeMoneyActivity. Only what 44 acts; any other code is ignored.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ChargeMoneyHandler extends Handler {
    private ChargeMoneyActivity activity;
    
    ChargeMoneyHandler(ChargeMoneyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 44:
                // The list is stored on the activity so SmsSendClickListener can later pick a
                // package by selectedPosition.
                activity.packages = (ArrayList) msg.obj;
                activity.showPackages(activity.packages);

                break;
            default:
                break;
        }
    }
}
