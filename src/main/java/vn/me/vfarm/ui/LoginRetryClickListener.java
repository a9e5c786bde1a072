/*
 * Dialog button handler that opens LoginActivity's dialog 12 and ignores the dialog and button
 * arguments.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class LoginRetryClickListener
  implements DialogInterface.OnClickListener
{
  private LoginActivity activity;

  LoginRetryClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.showDialog(12);
  }
}
