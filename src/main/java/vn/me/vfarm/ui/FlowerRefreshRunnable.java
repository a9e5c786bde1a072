/*
 * Runnable that makes FlowerActivity's crop list redraw from its data, skipping the call while the
 * adapter does not yet exist.
 */
package vn.me.vfarm.ui;

final class FlowerRefreshRunnable implements Runnable {
    private FlowerActivity activity;

    FlowerRefreshRunnable(FlowerActivity activity) { 
        this.activity = activity;
    }
    public void run() { 
    	if (activity.cropAdapter != null)
    		activity.cropAdapter.notifyDataSetChanged(); 
    }
}
