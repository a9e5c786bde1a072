/*
 * Runnable that makes StoreActivity's list redraw from its data, doing nothing while the adapter
 * does not yet exist.
 */
package vn.me.vfarm.ui;

final class StoreRefreshRunnable implements Runnable {
    private StoreActivity activity;

    StoreRefreshRunnable(StoreActivity activity) {
        this.activity = activity;
    }
    public void run() {
        if (activity.adapter != null)
            activity.adapter.notifyDataSetChanged();

    }
}
