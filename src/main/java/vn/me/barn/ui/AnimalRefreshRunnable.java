/*
 * Redraws an AnimalActivity's grid by calling notifyDataSetChanged on its adapter. While the
 * adapter is still null, it does nothing.
 */
package vn.me.barn.ui;

final class AnimalRefreshRunnable implements Runnable
{

    private AnimalActivity activity;

    @Override
    public final void run()
    {
        if(activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    AnimalRefreshRunnable(AnimalActivity animalactivity)
    {
        super();
        activity = animalactivity;
    }
}
