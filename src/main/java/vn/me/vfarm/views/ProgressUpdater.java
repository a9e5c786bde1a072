/*
 * Runnable that passes a stored amount and the R.id.progress id to a CustomProgressBar's
 * doRefreshProgress when run. reset loads a new amount into the same instance, so one object can
 * carry successive updates.
 */
package vn.me.vfarm.views;

import vn.me.vfarm.R;

final class ProgressUpdater implements Runnable {

    private CustomProgressBar bar;
    private int progressId;
    private int progress;
    private boolean posted;

    ProgressUpdater(CustomProgressBar progressBar, int amount) {
        this.bar = progressBar;
        this.progressId = R.id.progress;
        this.progress = amount;
        this.posted = false;
    }

    public final void reset(int amount) {
        this.progressId = R.id.progress;
        this.progress = amount;
        this.posted = false;
    }

    public final void run() {
        bar.doRefreshProgress(this.progressId, this.progress);
        // hand this runnable back to the bar for reuse
        bar.refreshRunnable = this;
    }
}
