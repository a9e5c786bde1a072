package vn.me.vfarm.views;

import android.content.DialogInterface;
import android.view.View;

/**
 * Listener which handles "negative" button on a dialog.
 */
final class NegativeButtonListener implements View.OnClickListener {
	/** Parent message dialog builder. */
	private DialogBuilder builder;
	/** Reference to alert dialog containing this button. */
	private CustomAlertDialog dialog;

	NegativeButtonListener(DialogBuilder builder, CustomAlertDialog dialog) {
		super();
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The callback runs before dismissal, so it still gets the open dialog; without a listener
		// the click only dismisses.
		if(this.builder.negativeListener != null) {
			this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
		}
		this.dialog.dismiss();
	}
}
