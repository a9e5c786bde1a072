package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.me.barn.model.ItemRecord;

/**
 * Applies hair store replies to HairStoreActivity while it is active.
 */
final class HairStoreHandler extends Handler {
    private HairStoreActivity activity;
       
    HairStoreHandler(HairStoreActivity activity) {
    	this.activity = activity;
    } 
    
    @Override
    public final void handleMessage(Message msg) {
        // Messages arriving while inactive are dropped, including their hideLoading.
        if (activity.isResumed == true) {
            switch (msg.what) {

                case 93:
                    // arg1 511 carries the item list. Any other arg1 carries a single ItemRecord.
                    // A successful record shows dialog 3. Otherwise its label becomes pendingText
                    // for dialog 2.
                    if (msg.arg1 == 511) {
                        activity.items = (ArrayList) msg.obj;
                        HairStoreActivity.showItems(activity, activity.items);
                        activity.hideLoading();
                    } else {

                        final ItemRecord it = (ItemRecord) msg.obj;
                        if (it.success) {
                            activity.showDialog(3);
                            activity.hideLoading();
                        } else {
                        	activity.pendingText = it.label;
                            activity.showDialog(2);
                            activity.hideLoading();

                        }

                    }
                    break;
                default:
                    break;
            }
        }

    }
}
