/*
 * Dialog button handler that flips the global GameState.soundEnabled flag on each click, whichever
 * button was pressed.
 */
package vn.me.barn.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.GameState;

final class BarnToggleListener implements DialogInterface.OnClickListener {
	private BarnActivity activity;

	BarnToggleListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameState.soundEnabled = !GameState.soundEnabled;
	}
}
