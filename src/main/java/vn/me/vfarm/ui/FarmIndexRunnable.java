/*
 * Runs against FarmActivity to show info for the plot selected in the farm view, placed at the
 * selected cell's centre. It then sets the farm view's overlay when the index given at
 * construction equals the activity's seedId.
 */
package vn.me.vfarm.ui;

import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.FieldPlot;

final class FarmIndexRunnable implements Runnable {
    private FarmActivity activity;
    private int index;
    FarmIndexRunnable(FarmActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void run() {
        final int screenX;
        final int screenY;
        // The selection must fall inside FarmManager's plots list, so -1 or an index past the end
        // skips the info popup.
        if (activity.farmView.getSelectedIndex() >= 0 && activity.farmView.getSelectedIndex() < FarmManager.getInstance().plots.size()) {
            int[] center = activity.farmView.cellCenter();
            screenX = center[0];
            screenY = center[1];
            activity.showSlotInfo((FieldPlot) FarmManager.getInstance().plots.get(activity.farmView.getSelectedIndex()), screenX, screenY);
        }
        // This check runs whether or not a plot was shown.
        if (index == activity.seedId) {
            activity.farmView.setOverlay(activity.seedId);
        }
    }
}
