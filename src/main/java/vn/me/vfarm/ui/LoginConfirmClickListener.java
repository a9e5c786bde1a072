/*
 * Dialog button handler that passes the activity to LoginActivity.sendRegisterSms and ignores the
 * dialog and button arguments.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class LoginConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private LoginActivity activity;

  LoginConfirmClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // All login confirmation logic lives in LoginActivity.sendRegisterSms.
    LoginActivity.sendRegisterSms(this.activity);
  }
}
