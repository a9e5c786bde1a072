/*
 * Handles item messages for HairActivity while it is resumed, acting only on what 93. The list
 * message and the result message both end by hiding the loading view that HairDialogClickListener
 * shows before a purchase.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.me.barn.model.ItemRecord;
import vn.me.vfarm.policy.IWinActivity;

final class HairHandler extends Handler {
	private HairActivity activity;
	
	HairHandler(HairActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        // Messages arriving while inactive are dropped, including their hideLoading.
        if (activity.isResumed) {
            switch (msg.what) {

                case 93:

                    // arg1 506 carries the item list. Other values carry one ItemRecord, whose
                    // label goes to the shared IWinActivity.marqueeText when not successful.
                    if (msg.arg1 == 506) {
                        // The list is stored on the activity before showItems, so
                        // HairDialogClickListener can look items up by selectedPosition.
                        activity.items = (ArrayList) msg.obj;
                        HairActivity.showItems(activity, activity.items);
                        activity.hideLoading();
                    } else {
                        final ItemRecord it = (ItemRecord) msg.obj;
                        
                        if (it.success) {
                            // A successful record shows dialog 3; its label is not used.
                            activity.showDialog(3);
                            activity.hideLoading();
                        } else {
                            IWinActivity.marqueeText = it.label;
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
