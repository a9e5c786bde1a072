package vn.me.barn.ui;

import android.content.DialogInterface;

final class BarnResetListener implements DialogInterface.OnClickListener {
	private BarnActivity activity;

	BarnResetListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Drops the kept sell price, then leaves the control view's current mode.
		BarnActivity.resetSellPrice(this.activity);
		this.activity.controlBarnView.clearChecked();
	}
}
