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
    // Replies using the selected mail's amount and sender; selectedIndex must be a valid index
    // into items.
    MoneyFormatter.replyTo(this.activity, ((Mail)this.activity.items.get(this.activity.selectedIndex)).amount, ((Mail)this.activity.items.get(this.activity.selectedIndex)).sender);
    // The message list is refreshed after the reply.
    OfflineMessageActivity.refreshMessages(this.activity);
  }
}
