/*
 * Dialog click listener that does nothing; its stored FarmView is never read.
 */
package vn.me.vfarm.views;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    private FarmView farm;

    NoOpClickListener(FarmView farm) {
        this.farm = farm;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
