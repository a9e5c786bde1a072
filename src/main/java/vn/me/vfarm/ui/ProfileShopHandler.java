/*
 * Handler for ProfileShopActivity that shows the text of message 10 as a short toast; every other
 * message code is ignored.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ProfileShopHandler extends Handler
{
  private ProfileShopActivity activity;

  ProfileShopHandler(ProfileShopActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 10:
    }
    // obj must be a CharSequence, or this cast throws ClassCastException.
    CharSequence text = (CharSequence)message.obj;
    Toast.makeText(this.activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
  }
}
