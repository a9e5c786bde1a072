/*
 * Worker thread that logs in through the connection manager. If the client is then connected it
 * submits credentials; otherwise it posts message 113 to the activity's handler.
 */
package vn.me.vfarm.ui;

import vn.me.vfarm.net.FarmClient;

final class LoginAutoThread extends Thread
{
  private LoginActivity activity;

  LoginAutoThread(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // Same flow as LoginSyncThread, but success leads to submitCredentials.
    this.activity.connectionManager.login();
    if (FarmClient.isConnected())
    {
      this.activity.submitCredentials();
      return;
    }
    this.activity.handler.sendEmptyMessage(113);
  }
}
