package vn.me.barn.ui;

import android.view.View;

final class BarnClickListener implements View.OnClickListener {
	private BarnActivity activity;

	BarnClickListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// State is saved first, then the message is hidden and the view reset.
		BarnActivity.markAwaitingFood(this.activity);
		this.activity.hideAnimalMessage();
		BarnActivity.openInventory(this.activity);
	}
}
