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
        // Messages arriving while inactive are dropped, including their hideProgress.
        if (activity.active == true) {
            switch (msg.what) {

                case 93:
                    // arg1 511 carries the item list. Any other arg1 carries a single ItemRecord.
                    // A selected record shows dialog 3. Otherwise its label becomes resultMessage
                    // for dialog 2.
                    if (msg.arg1 == 511) {
                        activity.items = (ArrayList) msg.obj;
                        activity.showItems(activity.items);
                        activity.hideProgress();
                    } else {

                        final ItemRecord it = (ItemRecord) msg.obj;
                        if (it.selected) {
                            activity.showDialog(3);
                            activity.hideProgress();
                        } else {
                        	activity.resultMessage = it.label;
                            activity.showDialog(2);
                            activity.hideProgress();

                        }

                    }
                    break;
                default:
                    break;
            }
        }

    }
}
