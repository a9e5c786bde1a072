/*
 * Dialog button handler that opens OfflineMessageActivity's dialog 2 and ignores which dialog or
 * button fired it.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class OfflineShowDialogClickListener
  implements DialogInterface.OnClickListener
{
  private OfflineMessageActivity activity;

  OfflineShowDialogClickListener(OfflineMessageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.showDialog(2);
  }
}
