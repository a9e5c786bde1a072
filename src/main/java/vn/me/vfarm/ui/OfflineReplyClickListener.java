package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.Mail;
import vn.me.vfarm.util.MoneyFormatter;

final class OfflineReplyClickListener
  implements DialogInterface.OnClickListener
{
  private OfflineMessageActivity activity;

  OfflineReplyClickListener(OfflineMessageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Replies using the selected mail's amount and sender; selectedPosition must be a valid index
    // into messages.
    MoneyFormatter.openChatFriends(this.activity, ((Mail)this.activity.messages.get(this.activity.selectedPosition)).amount, ((Mail)this.activity.messages.get(this.activity.selectedPosition)).sender);
    // The message list is refreshed after the reply.
    OfflineMessageActivity.removeSelectedMessage(this.activity);
  }
}
