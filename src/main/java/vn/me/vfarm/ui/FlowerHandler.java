/*
 * Applies FlowerActivity's messages, keyed by arg2. Code 122 replaces the crop list and rebuilds
 * its adapter. Code 94 stores a purchase result and reports failure with dialog 3 or success with
 * a toast. Both known codes end by hiding the loading view.
 */
package vn.me.vfarm.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.Item;

final class FlowerHandler extends Handler {
    private FlowerActivity activity;

    FlowerHandler(FlowerActivity activity) {
        this.activity = activity;
    }
    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is not resumed are dropped, not queued.
        if (!activity.resumed) {
            return;
        }
        switch (msg.arg2) {
            case 122:
                activity.crops = (ArrayList) msg.obj;
                FlowerActivity.initCropAdapter(activity, activity.crops);
                break;

            case 94:
                activity.purchaseResult = (Item) msg.obj;
                if (activity.purchaseResult.count == -1) {
                    // -1 means the purchase failed
                    activity.showDialog(3);
                } else {
                    Resources res = activity.getResources();
                    // The toast text takes the bought count and the crop name as its two format
                    // arguments.
                    String m = res.getString(R.string.crop_successful_buy, activity.purchaseResult.count, activity.purchaseResult.creatureName);
                    Toast.makeText(activity.getBaseContext(), m, Toast.LENGTH_SHORT).show();
                }
                break;

            // Unknown codes return before hideLoading, so any loading view stays up.
            default:
                return;
        }
        activity.hideLoading();
    }
}
