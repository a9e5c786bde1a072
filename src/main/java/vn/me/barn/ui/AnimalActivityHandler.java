/*
 * Applies server replies to an AnimalActivity, but only while its resumed flag is set. Message 97
 * with arg1 2 carries an ItemRecord, and its label is shown as a toast. Message 97 with arg1 5
 * carries the animal list, which is stored and passed to setupAdapter. Message 10 stores alert
 * text. Each handled case ends by hiding the loading indicator.
 */
package vn.me.barn.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.barn.model.ItemRecord;

final class AnimalActivityHandler extends Handler
{

    private AnimalActivity activity;

    @Override
    public final void handleMessage(Message msg)
    {
        // Messages that arrive while the activity is not resumed are dropped whole, so hideLoading
        // is not called for them.
        if(activity.resumed)
            switch(msg.what)
            {
            default:
                break;

            case 97:
                // An empty or null label gives no toast, but loading is still hidden.
                if(msg.arg1 == 2)
                {
                    ItemRecord itemRecord = (ItemRecord)msg.obj;
                    activity.message = itemRecord.label;
                    if(!TextUtils.isEmpty(activity.message))
                        Toast.makeText(activity.getBaseContext(), activity.message, Toast.LENGTH_SHORT).show();
                    activity.hideLoading();
                    break;
                }
                if(msg.arg1 == 5)
                {
                    // This list replaces activity.items, which AnimalBuyClickListener indexes with
                    // selectedPos.
                    activity.items = (ArrayList)msg.obj;
                    AnimalActivity.setupAdapter(activity, activity.items);
                    activity.hideLoading();
                    break;
                }
                break;

            case 10:
                activity.alertText = (String)msg.obj;
                activity.hideLoading();
                break;
            }
    }

    AnimalActivityHandler(AnimalActivity animalactivity)
    {
        super();
        activity = animalactivity;
    }
}
