/*
 * Dialog button listener that cancels the dialog it belongs to, whichever button was pressed.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    private GameSelector selector;

    DialogCancelListener(GameSelector gameSelector) {
        this.selector = gameSelector;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
