package vn.me.vfarm.ui;

import vn.me.vfarm.net.FarmClient;

final class LoginSyncThread extends Thread
{
  private LoginActivity activity;

  LoginSyncThread(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // Runs on this worker thread, not the UI thread.
    this.activity.connectionManager.login();
    if (FarmClient.isConnected())
    {
      // Called from the worker thread; sendLogin must not touch views directly.
      this.activity.sendLogin();
      return;
    }
    // Failure goes through the handler as message 113, so the UI thread reacts.
    this.activity.handler.sendEmptyMessage(113);
  }
}
