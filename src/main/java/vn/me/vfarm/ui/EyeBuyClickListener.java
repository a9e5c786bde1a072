/*
 * Dialog button handler that buys the eye item selected in EyeActivity. It wraps the Sprite's
 * imageId in a one-element array for FarmClient.buyFashion, so each purchase covers exactly one
 * item.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.model.Sprite;

final class EyeBuyClickListener
  implements DialogInterface.OnClickListener
{
  private EyeActivity activity;

  EyeBuyClickListener(EyeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Progress shows before the send; selectedIndex must be a valid index into items.
    this.activity.showLoading();
    FarmClient.buyFashion(new int[] { ((Sprite)this.activity.items.get(this.activity.selectedIndex)).imageId });
  }
}
