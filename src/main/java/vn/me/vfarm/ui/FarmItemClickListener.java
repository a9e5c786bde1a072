/*
 * Handles taps on FarmActivity's menu list: position 0 opens MessageActivity, position 1 opens
 * ProfileActivity, and any other position does nothing.
 */
package vn.me.vfarm.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FarmItemClickListener implements AdapterView.OnItemClickListener {
    private FarmActivity activity;

    FarmItemClickListener(FarmActivity activity) {
        this.activity = activity;
    }
    
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        switch (index) {
            case 0:
                Intent messageIntent = new Intent(activity, MessageActivity.class);
                activity.startActivity(messageIntent);
                // After launching the other screen, the farm activity is marked as no longer in
                // the foreground.
                activity.inForeground = false;
                break;
                
            case 1:
            	Intent profileIntent = new Intent(activity, ProfileActivity.class);
                activity.startActivity(profileIntent);
                activity.inForeground = false;
                break;
            default:
        }
    }
}
