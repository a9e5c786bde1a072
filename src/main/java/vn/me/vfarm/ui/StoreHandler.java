/*
 * Applies StoreActivity's replies to the shared Inventory, the current farm's money and the
 * screen. A message with what 10 stores a text message. For what 98, arg1 18 splits by arg2 into a
 * full load of totals and list (120), a result that empties the inventory (92), a notice that
 * deducts money (90) and a per-item result (93), while arg1 17 applies a RewardInfo. Every handled
 * branch ends by hiding the loading view.
 */
package vn.me.vfarm.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import vn.me.vfarm.R;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Hen;
import vn.me.vfarm.model.Inventory;
import vn.me.vfarm.model.RewardInfo;
import vn.me.vfarm.model.StoreEntry;
import vn.me.vfarm.model.Triplet;
import vn.me.vfarm.util.MoneyFormatter;

final class StoreHandler extends Handler {
    private StoreActivity activity;

    StoreHandler(StoreActivity activity) {
        this.activity = activity;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // The text is only kept here; nothing is shown besides hiding the loading view.
                activity.message = (String) msg.obj;
                activity.hideLoading();
                break;
                
            case 98:
                // arg1 picks the action and arg2 the reply kind; unmatched combinations end
                // without hiding the loading view.
                switch (msg.arg1) {
                    case 18:
                        if (msg.arg2 == 120) {
                        	Resources res = activity.getResources();
                            activity.sumText.setText(res.getString(R.string.store_sum, MoneyFormatter.formatMoney(Inventory.computeWeightedTotal())));
                            // The container line takes computeTotal and animalCount as its two
                            // format arguments.
                            activity.containerText.setText(res.getString(R.string.store_container, Inventory.computeTotal(), Inventory.animalCount));
                            // The activity shares Inventory.items itself, so later edits to the
                            // inventory appear when the list redraws.
                            activity.items = Inventory.items;
                            StoreActivity.initAdapter(activity, activity.items);
                            activity.hideLoading();
                        } else if (msg.arg2 == 92) {
                            // arg2 92 carries the returned amount. 0 shows dialog 3. Otherwise the
                            // shared inventory is emptied, money grows by the amount and
                            // moneyChange resets to 0.
                            int returned = (Integer) msg.obj;
                            if (returned == 0) {
                                activity.showDialog(3);
                            } else {
                                // buyingAll is raised for the block and lowered at its end, so a
                                // re-entrant call during the update skips it.
                                if (!activity.buyingAll) {
                                    activity.buyingAll = true;
                                    activity.showDialog(4);  
                                    // The shared list is emptied in place, so activity.items still
                                    // points at the same, now empty, list.
                                    Inventory.items.clear(); 
                                    activity.items = Inventory.items;  
                                    StoreActivity.refreshTotals(activity);  
                                    GameState.currentFarm.money += returned;
                                    GameState.currentFarm.moneyChange = 0;
                                    activity.buyingAll = false;
                                } 
                            }
                            activity.hideLoading();    
                        }  else if (msg.arg2 == 90) {
                			// arg2 90: count is always subtracted from money, and
                			// animalCount takes price only when count is nonzero.
                			activity.notice = (StoreEntry) msg.obj;
                			if (activity.notice.count != 0) {
                				Inventory.animalCount = activity.notice.price;
                			}
                			GameState.currentFarm.money -= activity.notice.count;
                			StoreActivity.refreshTotals(activity);
                			// Sets the activity's result to RESULT_OK for whichever screen started
                			// it.
                			activity.setResult(StoreActivity.RESULT_OK);
                			activity.showDialog(6);
                			activity.hideLoading();
                        } else if (msg.arg2 == 93 && !activity.busy) {
                            activity.busy = true;
                            Triplet t = (Triplet) msg.obj;
                            // first is added to money, second is matched against creatureId, and
                            // third is taken from that entry's yieldValue; a first of 0 counts as
                            // failure.
                            if (t.first != 0) {
                                Hen item;
                                int i = 0;
                                // Linear search for the first Hen with that id. Only that entry is
                                // reduced, and an id that is not found changes no item but still
                                // adds the money.
                                while (i < Inventory.items.size()) {
                                    item = (Hen) Inventory.items.get(i);
                                    if (item.creatureId == t.second) {
                                        item.yieldValue -= t.third;
                                        if (item.yieldValue <= 0) {
                                            // The break right after the removal stops the loop, so
                                            // removing during iteration skips nothing. e.g.
                                            // yieldValue 5 minus third 5 gives 0, and the entry is
                                            // removed.
                                            Inventory.items.remove(i);
                                        }
                                        break;
                                    }
                                    i++;
                                }

                                // money gains first only on success.
                                GameState.currentFarm.money += t.first;
                                StoreActivity.refreshTotals(activity);
                                activity.showDialog(4);
                            } else {
                                activity.showDialog(3);
                            }
                            activity.busy = false;
                            activity.hideLoading();
                        }
                        break;
                        
                    case 17:
                        // minValue is matched against creatureId and maxValue is taken from that
                        // entry's yieldValue; dialog 5 opens before the inventory is touched.
                        activity.owner = (RewardInfo) msg.obj;
                        activity.showDialog(5);
                        if (activity.owner.maxValue > 0) {
                            Hen item;
                            for (int i=0; i<Inventory.items.size(); i++) {
                                item = (Hen) Inventory.items.get(i);
                                if (item.creatureId == activity.owner.minValue) {
                                    // e.g. yieldValue 12 with maxValue 5 leaves 7; with maxValue
                                    // 12 the entry reaches 0 and is removed.
                                    item.yieldValue -= activity.owner.maxValue;
                                    if (item.yieldValue <= 0) {
                                        Inventory.items.remove(i);
                                    }
                                    break;
                                }
                            }
                        }
                        // Re-pointing items and refreshing totals happen whether or not an entry
                        // changed.
                        activity.items = Inventory.items;
                        StoreActivity.refreshTotals(activity);
                        activity.hideLoading();
                        break;
                }
        }
    }
}
