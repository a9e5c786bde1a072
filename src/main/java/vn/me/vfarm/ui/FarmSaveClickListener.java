/*
 * Dialog button handler for FarmActivity that sends a land purchase request, but only while the
 * activity's canBuy flag is set.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.net.FarmClient;

final class FarmSaveClickListener
  implements DialogInterface.OnClickListener
{
  private FarmActivity activity;

  FarmSaveClickListener(FarmActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.activity.canBuy)
      FarmClient.buyLand();
  }
}
