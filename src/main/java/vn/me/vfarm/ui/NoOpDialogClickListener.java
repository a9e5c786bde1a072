/*
 * Dialog button handler whose click does nothing, so the dialog's default behaviour is all that
 * happens.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class NoOpDialogClickListener
  implements DialogInterface.OnClickListener
{
  private LoginActivity activity;

  NoOpDialogClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
