/*
 * Logs out from FarmActivity. It clears the cached history and holdings, finishes the activity and
 * disconnects the shared game connection. It then starts LoginActivity with the extra key_logout
 * set to true, so the login screen can tell that it was opened by a logout.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;
import android.content.Intent;

import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.model.Holdings;
import vn.me.vfarm.net2.GameConnection;

final class LogoutClickListener
  implements DialogInterface.OnClickListener
{
  private FarmActivity activity;

  LogoutClickListener(FarmActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    HistoryCache.clearHistory();
    // The loaded flag is reset together with the holdings data.
    Holdings.loaded = false;
    Holdings.clearHoldings();
    this.activity.finish();
    GameConnection.getInstance().disconnect();
    Intent intent = new Intent(this.activity, LoginActivity.class);
    intent.putExtra("key_logout", true);
    this.activity.startActivity(intent);
    this.activity.inForeground = false;
  }
}
