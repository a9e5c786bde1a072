/*
 * Runnable that refreshes the HairStoreActivity list through its adapter, and skips the call while
 * the adapter is null.
 */
package vn.me.vfarm.ui;

final class HairStoreRefreshTask implements Runnable{
    private HairStoreActivity activity;
    
    HairStoreRefreshTask(HairStoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
