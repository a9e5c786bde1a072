package vn.me.vfarm.views;

import android.view.View;

/**
 * Listener which dismisses a dialog when its button is clicked.
 */
final class DialogDismissListener implements View.OnClickListener {
	/** Parent message dialog builder. */
	private DialogBuilder builder;
	/** Reference to alert dialog containing this button. */
	private CustomAlertDialog dialog;

	DialogDismissListener(DialogBuilder builder, CustomAlertDialog dialog) {
		super();
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog only; unlike the button listeners, no builder callback is invoked.
		this.dialog.dismiss();
	}
}
