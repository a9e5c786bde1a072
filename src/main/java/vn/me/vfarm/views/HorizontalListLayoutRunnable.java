package vn.me.vfarm.views;

/**
 * Requests a new layout of the list view.
 */
final class HorizontalListLayoutRunnable implements Runnable {
    private HorizontialListView listView;
    
    HorizontalListLayoutRunnable(HorizontialListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // When posted, the layout request runs later on the message queue instead of from the
        // caller.
        this.listView.requestLayout();
    }
}
