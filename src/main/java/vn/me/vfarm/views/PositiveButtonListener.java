package vn.me.vfarm.views;

import android.content.DialogInterface;
import android.view.View;

/**
 * Listener which handles "positive" button on a dialog.
 */
final class PositiveButtonListener implements View.OnClickListener {
	/** Parent message dialog builder. */
	private DialogBuilder builder;
	/** Reference to alert dialog containing this button. */
	private CustomAlertDialog dialog;

	PositiveButtonListener(DialogBuilder builder, CustomAlertDialog dialog) {
		super();
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The callback runs before dismissal, so it still gets the open dialog; without a listener
		// the click only dismisses.
		if(this.builder.positiveListener != null) {
			this.builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
		}
		this.dialog.dismiss();
	}
}
