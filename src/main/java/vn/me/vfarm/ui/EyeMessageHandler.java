/*
 * Processes EyeActivity's message code 93 on the handler's thread, and only while the activity is
 * resumed. With arg1 507 the obj is a list of items that replaces the activity's list and rebuilds
 * its adapter. Any other arg1 carries an ItemRecord result: success opens dialog 3, and failure
 * puts the record's label into the shared marquee text and opens dialog 2. Loading is hidden in
 * every 93 case.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.me.barn.model.ItemRecord;
import vn.me.vfarm.policy.IWinActivity;

final class EyeMessageHandler extends Handler
{
  private EyeActivity activity;

  EyeMessageHandler(EyeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Messages that arrive while the activity is not resumed are dropped, not kept for later.
    if (this.activity.resumed)
      switch (message.what)
      {
      case 93:
        if (message.arg1 == 507)
        {
          this.activity.items = ((ArrayList)message.obj);
          EyeActivity.initAdapter(this.activity, this.activity.items);
        }
        else
        {
          // Any arg1 other than 507 is read as an ItemRecord, so obj must hold one or the cast
          // throws.
          ItemRecord record = (ItemRecord)message.obj;
          if (record.success)
          {
            this.activity.showDialog(3);
          }
          else
          {
            IWinActivity.marqueeText = record.label;
            this.activity.showDialog(2);
          }
        }
        // Reached from both the list branch and the result branch.
        this.activity.hideLoading();
        return;
      default:
        return;
      }
  }
}
