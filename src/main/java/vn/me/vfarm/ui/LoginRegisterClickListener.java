/*
 * Dialog button handler that opens LoginActivity's dialog 11 and ignores the dialog and button
 * arguments.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class LoginRegisterClickListener
  implements DialogInterface.OnClickListener
{
  private LoginActivity activity;

  LoginRegisterClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.showDialog(11);
  }
}
