package vn.me.vfarm.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.model.Mail;

final class OfflineSendClickListener
  implements DialogInterface.OnClickListener
{
  private OfflineMessageActivity activity;

  OfflineSendClickListener(OfflineMessageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Blank replies are ignored: nothing is sent, refreshed or shown.
    if (!TextUtils.isEmpty(this.activity.replyInput.getText().toString().trim()))
    {
      // The selected mail's amount goes with the trimmed reply; selectedIndex must be a valid
      // index into items.
      FarmClient.sendIntAndText(((Mail)this.activity.items.get(this.activity.selectedIndex)).amount, this.activity.replyInput.getText().toString().trim());
      OfflineMessageActivity.refreshMessages(this.activity);
      // Dialog 3 opens only after a send.
      this.activity.showDialog(3);
    }
  }
}
