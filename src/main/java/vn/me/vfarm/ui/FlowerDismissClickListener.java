/*
 * Dialog button handler that closes FlowerActivity's dialog 1, whichever button index is passed
 * in.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class FlowerDismissClickListener implements DialogInterface.OnClickListener {
    private FlowerActivity activity;

    FlowerDismissClickListener(FlowerActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int index) {
        activity.dismissDialog(1);
    }
}
