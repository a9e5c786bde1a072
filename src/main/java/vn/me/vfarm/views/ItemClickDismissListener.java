package vn.me.vfarm.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener when an item in a list is selected.
 */
final class ItemClickDismissListener implements AdapterView.OnItemClickListener {
	/** Message dialog builder. */
	private DialogBuilder builder;
	/** Reference to current custom alert dialog. */
	private CustomAlertDialog dialog;

	ItemClickDismissListener(DialogBuilder builder, CustomAlertDialog dialog) {
		super();
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog closes before the builder's listener runs; that listener is called without a
		// null check, so it must be set.
		this.dialog.dismiss();
		this.builder.itemClickListener.onItemClick(parent, view, position, id);
	}
}
