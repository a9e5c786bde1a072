package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class OfflineCancelClickListener
  implements DialogInterface.OnClickListener
{
  private OfflineMessageActivity activity;

  OfflineCancelClickListener(OfflineMessageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Cancelling removes the message from the list; nothing is sent.
    OfflineMessageActivity.removeSelectedMessage(this.activity);
  }
}
