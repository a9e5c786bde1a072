package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import vn.me.vfarm.model.Holdings;

final class InventoryHandler extends Handler {

    private InventoryActivity activity;

    InventoryHandler(InventoryActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Messages are ignored while the activity is not active.
        if (!activity.isResumed) {
            return;
        }

        switch (msg.what) {
            case 98:
                // Only what 98 with arg2 120 is handled. Empty holdings close the screen with
                // RESULT_OPEN_SHOP instead of showing an empty list.
                if (msg.arg2 == 120) {

                    if (Holdings.holdings.size() <= 0) {
                        // the user doesn't have anything
                        activity.setResult(InventoryActivity.RESULT_OPEN_SHOP);
                        activity.finish();
                        return;
                    }
                    activity.items = Holdings.holdings;
                    activity.showItems(activity.items);
                }
        }
    }
}
