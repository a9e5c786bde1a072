/*
 * Dialog click handler whose only effect is clearing the checked action on the activity's control
 * barn view.
 */
package vn.me.barn.ui;

import android.content.DialogInterface;

final class BarnCancelListener implements DialogInterface.OnClickListener {
	private BarnActivity activity;

	BarnCancelListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.controlBarnView.clearChecked();
	}
}
