/*
 * Asks an InventoryBarnActivity's inventory adapter to redraw through notifyDataSetChanged. It
 * skips the call while that adapter is still null.
 */
package vn.me.barn.ui;

final class InventoryRefreshRunnable implements Runnable
{

    private InventoryBarnActivity activity;

    @Override
    public final void run()
    {
        if(activity.inventoryAdapter != null) {
            activity.inventoryAdapter.notifyDataSetChanged();
        }
    }

    InventoryRefreshRunnable(InventoryBarnActivity inventorybarnactivity)
    {
        super();
        activity = inventorybarnactivity;
    }
}
