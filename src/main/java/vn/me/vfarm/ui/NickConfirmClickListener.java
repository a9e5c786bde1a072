/*
 * On the dialog button, reads FarmActivity's friendInput, trims it and sends it with
 * sendCommandText. Blank input shows the farm_enter_nick toast instead and sends nothing.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.vfarm.R;
import vn.me.vfarm.net.FarmClient;

final class NickConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private FarmActivity activity;

  NickConfirmClickListener(FarmActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Example: "   " trims to empty and is rejected, while " abc " is sent as "abc".
    if (TextUtils.isEmpty(this.activity.friendInput.getText().toString().trim()))
    {
      Toast.makeText(this.activity, R.string.farm_enter_nick, Toast.LENGTH_SHORT).show();
      return;
    }
    FarmClient.sendCommandText(this.activity.friendInput.getText().toString().trim());
  }
}
