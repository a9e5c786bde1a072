/*
 * Runnable that makes the ChangingAvatar activity's adapter, when one is set, redraw its list from
 * the current data.
 */
package vn.me.vfarm.ui;

final class ChangingAvatarRefreshTask implements Runnable {
    private ChangingAvatar activity;

    ChangingAvatarRefreshTask(ChangingAvatar activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(this.activity.adpt != null) {
            this.activity.adpt.notifyDataSetChanged();
        }
    }
}
