/*
 * Makes EyeActivity's adapter redraw its rows, and does nothing if no adapter has been built yet.
 */
package vn.me.vfarm.ui;

final class EyeRefreshRunnable
  implements Runnable
{
  private EyeActivity activity;

  EyeRefreshRunnable(EyeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (this.activity.adapter != null)
      this.activity.adapter.notifyDataSetChanged();
  }
}
