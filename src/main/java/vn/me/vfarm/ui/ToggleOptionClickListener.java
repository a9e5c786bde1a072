/*
 * Flips the global GameState.soundEnabled flag whenever its dialog reports a click, whichever
 * button "which" names.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.GameState;

final class ToggleOptionClickListener implements DialogInterface.OnClickListener {
    private FarmActivity activity;
    
    ToggleOptionClickListener(FarmActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameState.soundEnabled = !GameState.soundEnabled;
    }
}
