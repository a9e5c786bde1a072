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
import vn.me.vfarm.model.Message2;
import vn.me.vfarm.model.Quest;

/**
 * Applies server replies to FarmActivity, dispatching on what and then arg1/arg2. Unknown
 * combinations are dropped.
 */
final class FarmHandler extends Handler {
    private FarmActivity activity;
        
    FarmHandler(FarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                activity.farmView.setNoticeVisible(true);
                break;

            case 10:
                Toast.makeText(activity.getApplicationContext(), (CharSequence) msg.obj,
                		Toast.LENGTH_SHORT).show();
                break;

            case 72: {
            	final Badge b = (Badge) msg.obj;
              activity.showBadge(b.id, b.value);
            	break;
            }

            case 97:
                // The barn opens only for arg1 0 and only if the activity is not already leaving.
                // The farm activity finishes right after starting it.
                if (msg.arg1 == 0 && !activity.leaving) {
                    Intent i = new Intent(activity,
                            BarnActivity.class);
                    i.putExtra("friend_id", activity.friendId);

                    activity.startActivity(i);
                    activity.hideProgress();
                    activity.finish();
                }
                break;

            case 98:
                if (msg.arg1 == 3 && msg.arg2 == 86) {
                    // The notice is stored and shown only while noticeEnabled is set. Otherwise it
                    // is discarded.
                    if (activity.noticeEnabled) {
                        activity.noticeText = (String) msg.obj;
                        Toast.makeText(activity.getApplicationContext(), activity.noticeText,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.arg1 == 5) {
                    // The quest must be stored before dialog 18 is shown, since the dialog reads
                    // activeQuest.
                    if (activity.questEnabled) {
                        activity.activeQuest = (Quest) msg.obj;

                        activity.hideProgress();
                        activity.showDialog(18);

                        activity.onQuestShown();
                    }
                } else if (msg.arg1 == 3 && msg.arg2 == 85) {
                    activity.farmView.setNoticeVisible(true);
                }
                break;

            case 99:
                if (msg.arg1 == 2) {
                    if (msg.arg2 == 80) {
                        Message2 message = (Message2) msg.obj;
                        if (message != null) {
                            activity.actionMessage = message.body;
                            int chickenIndex = message.code;
                            // An empty body means the action succeeded, so the result is applied.
                            // A non-empty body is shown through dialog 10 instead.
                            if (TextUtils.isEmpty(activity.actionMessage)) {
                                activity.farmView.applyActionResult(chickenIndex);
                                // Index 0 and indexes at or past plots.size() skip the info
                                // refresh, so only indexes 1 to size-1 are shown.
                                if (activity.farmView.getSelectedPlotIndex() > 0
                                        && activity.farmView.getSelectedPlotIndex() < FarmManager
                                                .getInstance().plots.size()) {
                                    int newPlotPosition[] = activity.farmView.getSelectedPlotPosition();

                                    activity.showPlantingInfo(
                                    		(FieldPlot) FarmManager.
                                    			getInstance().plots.get(activity.farmView.getSelectedPlotIndex()),
                                    		newPlotPosition[0], newPlotPosition[1]);
                                }

                            } else {
                                activity.showDialog(10);

                            }

                            // This runs whether or not the body was empty, so the action on
                            // chickenIndex always ends.
                            activity.farmView.finishAction(chickenIndex);

                            FarmData farm = GameState.currentFarm;
                            // The floating text shows the gain since previousDone. For example,
                            // done 12 with previousDone 9 shows "+3".
                            if (farm.done > activity.previousDone) {
                                activity.farmView.showFloatingText(chickenIndex, (String.valueOf(
                                        "+" + (farm.done - activity.previousDone))));

                                activity.updateScore();
                            }
                            activity.refreshStatus();
                        }
                    }
                } else if (msg.arg1 == 1) {

                    // Everything is reloaded before the progress is hidden and the screen updated,
                    // so the refreshed farm is what appears.
                    if (msg.arg2 == 96) {
                        activity.farmView.reloadPlots();

                        activity.farmView.reloadPlants();
                        activity.farmView.reloadObjects();
                        // needsSave decides whether the view treats this farm as the player's own.
                        if (FarmManager.getInstance().needsSave) {
                            activity.farmView.setOwnFarm(true);
                        } else {
                            activity.farmView.setOwnFarm(false);

                        }
                        activity.farmView.reloadToolbar();
                        activity.farmView.reloadEffects();
                        activity.infoPanel.refresh();

                        activity.refreshStatus();
                        activity.onFarmLoaded();
                        activity.hideProgress();
                        activity.updateScreen();

                    } else if (msg.arg2 == 95) {
                    }
                } else if (msg.arg1 == 5) {
                    // The text is stored before dialog 17 is shown, which displays pendingMessage.
                    activity.pendingMessage = (String) msg.obj;
                    
                    activity.showDialog(17);                        
                    
                    activity.farmView.setMessageIndicator(true);

                }

                break;
            default:
                break;
        }
    }
}
