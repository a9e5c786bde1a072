/*
 * Runnable that asks FarmActivity to refresh its user info when run.
 */
package vn.me.vfarm.ui;

final class FarmRefreshRunnable implements Runnable {
    private FarmActivity activity;

    FarmRefreshRunnable(FarmActivity activity) { 
        this.activity = activity;
    }
    public void run() { 
        activity.refreshUserInfo(); 
    }
}
