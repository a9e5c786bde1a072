/*
 * Handles row taps in an EyeActivity list by opening dialog 1, and only when the tapped row is at
 * position 1.
 */
package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

final class EyeItemClickListener
  implements AdapterView.OnItemClickListener
{
  private EyeActivity activity;

  EyeItemClickListener(EyeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    switch (position)
    {
    default:
      return;
    // Only this case gets past the switch to showDialog.
    case 1:
    }
    this.activity.showDialog(1);
  }
}
