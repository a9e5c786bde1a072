/*
 * Handles taps on StoreActivity's action list for the selected inventory entry. Position 0 opens
 * dialog 7. Positions 1 and 2 show loading, send the entry's creature id and whole yieldValue
 * through two different FarmClient calls, and play the money sound.
 */
package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.vfarm.R;
import vn.me.vfarm.model.Hen;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.util.SoundPlayer;

final class StoreItemClickListener implements AdapterView.OnItemClickListener {
    private StoreActivity activity;

    StoreItemClickListener(StoreActivity activity) {
        this.activity = activity;
    }
    
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	switch (position) {
    		case 0:
    		    activity.showDialog(7);
    			break;
    		case 1:
    			activity.showLoading();
    	        // selectedIndex must be a valid index into items, or the lookup throws.
    	        FarmClient.sendIntPairWithCode98(((Hen) activity.items.get(activity.selectedIndex)).creatureId, ((Hen) activity.items.get(activity.selectedIndex)).yieldValue);
    	        SoundPlayer.getInstance(activity).play(R.raw.money);
    			break;
    		case 2:
    			activity.showLoading();
    	        FarmClient.sellProduce(((Hen) activity.items.get(activity.selectedIndex)).creatureId, ((Hen) activity.items.get(activity.selectedIndex)).yieldValue);
    	        SoundPlayer.getInstance(activity).play(R.raw.money);
    			break;
    		default:
    			break;
    	}  
    }
}
