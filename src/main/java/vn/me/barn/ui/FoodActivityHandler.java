/*
 * Applies server replies to a FoodActivity, but only while its resumed flag is set. Message 97
 * with arg1 5 carries the food list, which is stored and passed to setupAdapter. Message 97 with
 * arg1 14 carries an ItemRecord: its label is toasted if not empty, then a second toast reports
 * the store result. Message 10 stores alert text. Each handled case hides the loading indicator.
 */
package vn.me.barn.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.barn.model.ItemRecord;
import vn.me.vfarm.R;

final class FoodActivityHandler extends Handler
{

    private FoodActivity activity;

    @Override
    public final void handleMessage(Message msg)
    {
        // Messages received while the activity is not resumed are dropped, and hideLoading is not
        // called for them.
        if(activity.resumed)
            switch(msg.what)
            {
            case 97:
                if(msg.arg1 == 5)
                {
                    activity.items = (ArrayList)msg.obj;
                    FoodActivity.setupAdapter(activity, activity.items);
                    activity.hideLoading();
                    break;
                }
                // Any other arg1 under message 97 is ignored, and loading stays as it was.
                if(msg.arg1 == 14)
                {
                    ItemRecord itemRecord = (ItemRecord)msg.obj;
                    activity.message = itemRecord.label;
                    // For arg1 14, up to two toasts can queue up: first the server label, then the
                    // store result.
                    if(!TextUtils.isEmpty(activity.message))
                        Toast.makeText(activity.getBaseContext(), activity.message, Toast.LENGTH_SHORT).show();
                    // The success flag alone chooses between the success and failure toast.
                    if(itemRecord.success)
                        Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.store_seccesful), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.store_unseccesful), Toast.LENGTH_SHORT).show();
                    activity.hideLoading();
                }
                break;

            case 10:
                activity.alertText = (String)msg.obj;
                activity.hideLoading();
                break;
            }
    }

    FoodActivityHandler(FoodActivity foodactivity)
    {
        super();
        activity = foodactivity;
    }
}
