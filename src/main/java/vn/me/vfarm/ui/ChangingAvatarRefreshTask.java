package vn.me.vfarm.ui;

/**
 * Does nothing until the adapter has been created.
 */
final class ChangingAvatarRefreshTask implements Runnable {
    private ChangingAvatar avatar;

    ChangingAvatarRefreshTask(ChangingAvatar changingAvatar) {
        this.avatar = changingAvatar;
    }

    @Override
    public final void run() {
        if(this.avatar.adpt != null) {
            this.avatar.adpt.notifyDataSetChanged();
        }
    }
}
