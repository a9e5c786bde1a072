/*
 * Runnable that redraws the ClothesActivity list by notifying its adapter, and does nothing while
 * the adapter is still null.
 */
package vn.me.vfarm.ui;

final class ClothesRefreshTask implements Runnable{
    private ClothesActivity activity;
    
    ClothesRefreshTask(ClothesActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
