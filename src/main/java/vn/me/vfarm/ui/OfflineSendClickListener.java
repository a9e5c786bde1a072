/*
 * Sends a reply to the selected offline message. If the trimmed leaveMessageInput text is not
 * empty, it is sent with the selected mail's amount, the message is removed from the list and
 * dialog 3 opens. Blank input does nothing.
 */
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
    if (!TextUtils.isEmpty(this.activity.leaveMessageInput.getText().toString().trim()))
    {
      // The selected mail's amount goes with the trimmed reply; selectedPosition must be a valid
      // index into messages.
      FarmClient.sendIntAndText(((Mail)this.activity.messages.get(this.activity.selectedPosition)).amount, this.activity.leaveMessageInput.getText().toString().trim());
      // Removal comes after the send because the send reads messages at selectedPosition; removing
      // first would shift a different mail into that index.
      OfflineMessageActivity.removeSelectedMessage(this.activity);
      this.activity.showDialog(3);
    }
  }
}
