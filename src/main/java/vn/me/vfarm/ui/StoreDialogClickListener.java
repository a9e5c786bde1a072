/*
 * Dialog button handler that calls FarmClient.upgradeStore whenever any button of its dialog is
 * pressed.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.net.FarmClient;

final class StoreDialogClickListener implements DialogInterface.OnClickListener {
    private StoreActivity activity;

    StoreDialogClickListener(StoreActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int index) {
        FarmClient.upgradeStore();
    }
}
