/*
 * While the InventoryBarnActivity is resumed, it reacts only to message 98 with arg1 15 and arg2
 * 120. It takes the static Holdings.holdings list as the activity's inventory and passes it to
 * setupAdapter. All other messages are ignored, and the loading indicator is never touched.
 */
package vn.me.barn.ui;

import android.os.Handler;
import android.os.Message;

import vn.me.vfarm.model.Holdings;

final class InventoryBarnHandler extends Handler
{

    private InventoryBarnActivity activity;

    @Override
    public final void handleMessage(Message msg)
    {
        if(activity.resumed)
            switch(msg.what)
            {
            case 98:
                switch(msg.arg1)
                {
                case 15:
                    switch(msg.arg2)
                    {
                    case 120:
                        // The activity shares the list object held in Holdings.holdings at this
                        // moment, so changes to that object show on the next notifyDataSetChanged.
                        activity.inventoryItems = Holdings.holdings;
                        InventoryBarnActivity.setupAdapter(activity, activity.inventoryItems);
                        break;
                    }
                    break;
                }
                break;
            }
    }

    InventoryBarnHandler(InventoryBarnActivity inventorybarnactivity)
    {
        super();
        activity = inventorybarnactivity;
    }
}
