/*
 * Makes a FoodActivity's list redraw through notifyDataSetChanged, and does nothing while its
 * adapter is still null.
 */
package vn.me.barn.ui;

final class FoodRefreshRunnable implements Runnable
{

    private FoodActivity activity;

    @Override
    public final void run()
    {
        if(activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    FoodRefreshRunnable(FoodActivity foodactivity)
    {
        super();
        activity = foodactivity;
    }
}
