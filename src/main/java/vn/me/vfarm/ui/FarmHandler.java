/*
 * Dispatches messages for FarmActivity first by what and then by arg1 and arg2, updating the
 * activity's fields, its farmView, its dialogs and its loading view. A plot result (what 99, arg1
 * 2, arg2 80) refreshes the affected cell and the selected plot's info, releases that cell's
 * progress icon and floats any experience gain. A full reload (arg1 1, arg2 96) rebuilds the whole
 * view. Codes and combinations not matched below fall through with no effect.
 */
package vn.me.vfarm.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.barn.ui.BarnActivity;
import vn.me.vfarm.model.Badge;
import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.FieldPlot;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.PlotMessage;
import vn.me.vfarm.model.Quest;

final class FarmHandler extends Handler {
    private FarmActivity activity;
        
    FarmHandler(FarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                // Marks the message button as pressed. What 99 with arg1 5 does the same after
                // showing dialog 17.
                activity.farmView.setMessagePressed(true);
                break;

            case 10:
                // msg.obj must be a CharSequence; it is shown as a short Toast.
                Toast.makeText(activity.getApplicationContext(), (CharSequence) msg.obj,
                		Toast.LENGTH_SHORT).show();
                break;

            case 72: {
            	final Badge b = (Badge) msg.obj;
              // msg.obj must be a Badge; its level and label are passed to contactUser.
              activity.contactUser(b.level, b.label);
            	break;
            }

            case 97:
                // Switches to BarnActivity only when arg1 is 0 and the activity is not paused. It
                // passes friendId as the friend_id extra, then hides the loading view and finishes
                // the farm activity.
                if (msg.arg1 == 0 && !activity.paused) {
                    Intent i = new Intent(activity,
                            BarnActivity.class);
                    i.putExtra("friend_id", activity.friendId);

                    activity.startActivity(i);
                    activity.hideLoading();
                    activity.finish();
                }
                break;

            case 98:
                if (msg.arg1 == 3 && msg.arg2 == 86) {
                    // The notice is stored and shown only while inForeground is set. Otherwise it
                    // is discarded.
                    if (activity.inForeground) {
                        activity.pendingMessage = (String) msg.obj;
                        Toast.makeText(activity.getApplicationContext(), activity.pendingMessage,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.arg1 == 5) {
                    // The quest must be stored before dialog 18 is shown, since the dialog reads
                    // playerInfo.
                    if (activity.experienceRequested) {
                        activity.playerInfo = (Quest) msg.obj;

                        activity.hideLoading();
                        activity.showDialog(18);

                        // The flag is cleared so that a later quest message arriving without a new
                        // request is ignored.
                        activity.experienceRequested = false;
                    }
                } else if (msg.arg1 == 3 && msg.arg2 == 85) {
                    activity.refreshFarmButtons();
                }
                break;

            case 99:
                if (msg.arg1 == 2) {
                    if (msg.arg2 == 80) {
                        PlotMessage message = (PlotMessage) msg.obj;
                        if (message != null) {
                            // An empty body refreshes the cell at message.code and, when a valid
                            // cell is selected, its info panel. A non-empty body is kept in
                            // confirmMessage and dialog 10 is shown.
                            activity.confirmMessage = message.body;
                            int chickenIndex = message.code;
                            if (TextUtils.isEmpty(activity.confirmMessage)) {
                                activity.farmView.refreshCellAt(chickenIndex);
                                // Indexes below 0 or at or past plots.size() skip the info
                                // refresh.
                                if (activity.farmView.getSelectedIndex() >= 0
                                        && activity.farmView.getSelectedIndex() < FarmManager
                                                .getInstance().plots.size()) {
                                    // The first two values from cellCenter() become showSlotInfo's
                                    // last two arguments.
                                    int newPlotPosition[] = activity.farmView.cellCenter();

                                    activity.showSlotInfo(
                                    		(FieldPlot) FarmManager.
                                    			getInstance().plots.get(activity.farmView.getSelectedIndex()),
                                    		newPlotPosition[0], newPlotPosition[1]);
                                }

                            } else {
                                activity.showDialog(10);

                            }

                            // The progress icon for message.code is released in both branches.
                            activity.farmView.releaseProgressIcon(chickenIndex);

                            FarmData farm = GameState.currentFarm;
                            // Only gains are shown. For example, previousDone 120 and farm.exp 135
                            // float "+15" over the cell and set previousDone to 135. A lower or
                            // equal exp shows nothing and keeps previousDone unchanged.
                            if (farm.exp > activity.previousDone) {
                                activity.farmView.addFloatingText(chickenIndex, (String.valueOf(
                                        "+" + (farm.exp - activity.previousDone))));

                                activity.previousDone = farm.exp;
                            }
                            activity.refreshUserInfo();
                        }
                    } else if (msg.arg2 == 86) {
                        // The parser has already added the bought plot (none for a refusal): the
                        // cells, the buy-ground cell, the pages and the money are shown anew.
                        activity.farmView.buildCells();
                        activity.farmView.updateBuyGround();
                        activity.farmView.updatePageButtons();
                        activity.farmView.invalidate();
                        activity.refreshUserInfo();
                    }
                } else if (msg.arg1 == 1) {

                    if (msg.arg2 == 96) {
                        // The page is reset before the cells are rebuilt. Then all progress icons
                        // are released, the buy-ground cell and page buttons are updated, and the
                        // user info and farm are reloaded before the loading view and plant info
                        // are hidden.
                        activity.farmView.resetPage();

                        activity.farmView.buildCells();
                        activity.farmView.releaseAllProgressIcons();
                        activity.farmView.updateBuyGround();
                        activity.farmView.updatePageButtons();

                        activity.refreshUserInfo();
                        activity.reloadFarm();
                        activity.hideLoading();
                        activity.hidePlantInfo();

                    } else if (msg.arg2 == 95) {
                    }
                } else if (msg.arg1 == 5) {
                    // The text is stored before dialog 17 is shown, which displays infoMessage.
                    activity.infoMessage = (String) msg.obj;
                    
                    activity.showDialog(17);                        
                    
                    activity.farmView.setMessagePressed(true);

                }

                break;
            default:
                break;
        }
    }
}
