/*
 * Dialog button handler that removes the gift selected in GiftActivity through its static
 * removeSelectedGift, for any button pressed.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class GiftDialogClickListener implements DialogInterface.OnClickListener {
    private GiftActivity activity;

    GiftDialogClickListener(GiftActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int index) {
        GiftActivity.removeSelectedGift(activity);
    }
}
