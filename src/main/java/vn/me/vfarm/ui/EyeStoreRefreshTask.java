/*
 * Runnable that makes the EyeStoreActivity's adapter, when one is set, redraw its list from the
 * current data.
 */
package vn.me.vfarm.ui;

final class EyeStoreRefreshTask implements Runnable {
    private EyeStoreActivity activity;

    EyeStoreRefreshTask(EyeStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
