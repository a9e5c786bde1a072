/*
 * Maps menu button values to actions on FarmActivity: paging the farm view, opening the shop or
 * store, requesting the barn, or opening MessageActivity on a chosen tab. Unknown values are
 * ignored.
 */
package vn.me.vfarm.ui;

import android.content.Intent;

import java.util.ArrayList;

import vn.me.barn.model.BarnStore;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.views.OnIntEventListener;

final class FarmMenuClickListener implements OnIntEventListener {
    private FarmActivity activity;
    
    FarmMenuClickListener(FarmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onValueChanged(int value) {
    	Intent i;
    	
        switch (value) {
            case 4:
                activity.farmView.nextPage();
                break;

            case 3:
                activity.farmView.previousPage();
                break;

            case 1:
                activity.openShop();
                break;

            case 2:
                activity.showLoading();

                // Mode 11 is set before code 11 is sent, and the loading view stays up.
                // FarmHandler later starts BarnActivity and hides the loading view on message 97
                // with arg1 0.
                GameState.mode = 11;

                FarmClient.sendCode(11);

                // BarnStore.ownBarn mirrors needsSave, so the barn is editable only on the
                // player's own farm.
                if (FarmManager.getInstance().needsSave) {
                	BarnStore.ownBarn = true;
                } else {
                    BarnStore.ownBarn = false;
                }
                break;

            case 0:
                activity.openStore();
                break;

            case 5:
                i = new Intent(activity.getApplicationContext(), MessageActivity.class);
                
                // open the first message tab that has entries
                int tabIndex1 = 0;
                // The tab is 0 unless history type 1 is empty. Then it is tab 1 if type 3 has
                // entries, else tab 2 if type 2 has entries, else tab 0. For example, types 1 and
                // 3 empty with type 2 non-empty give tab 2. Each get must return a list, or the
                // cast or size call fails.
                if (((ArrayList) HistoryCache.historyByType.get(1)).size() <= 0) {
                    if (((ArrayList) HistoryCache.historyByType.get(3)).size() > 0) {
                        tabIndex1 = 1;
                    } else if (((ArrayList) HistoryCache.historyByType.get(2)).size() > 0) {
                        tabIndex1 = 2;
                    }
                }
                i.putExtra("tabindex", tabIndex1);                
                // The plant info is hidden before the new activity starts, in both message cases.
                activity.hidePlantInfo();
                activity.startActivity(i);
                // Clearing inForeground makes FarmHandler discard the what 98 notice while
                // MessageActivity is shown.
                activity.inForeground = false;
                break;

            case 7:
                i = new Intent(activity.getApplicationContext(), MessageActivity.class);
                // Value 7 always opens tab 3, whatever the history holds.
                i.putExtra("tabindex", 3);
                activity.hidePlantInfo();
                activity.startActivity(i);
                activity.inForeground = false;
                break;

            default:
                break;
        }
    }
}
