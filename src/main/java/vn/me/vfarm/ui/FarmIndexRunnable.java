package vn.me.vfarm.ui;

import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.Plot;

final class FarmIndexRunnable implements Runnable {
    private FarmActivity activity;
    private int index;
    FarmIndexRunnable(FarmActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void run() {
        final int rt;
        final int ct;
        // Redraws the selected plot only when the selection index lies inside the plot list; a
        // negative or too large index skips the redraw.
        if (activity.farmView.selectedIndex() >= 0 && activity.farmView.selectedIndex() < FarmManager.getInstance().plots.size()) {
            int[] rs = activity.farmView.selectedCell();
            rt = rs[0];
            ct = rs[1];
            FarmActivity.drawPlot(activity, (Plot) FarmManager.getInstance().plots.get(activity.farmView.selectedIndex()), rt, ct);
        }
        // Highlights only if this runnable's index still equals seedId when it runs.
        if (index == activity.seedId) {
            activity.farmView.highlight(activity.seedId);
        }
    }
}
