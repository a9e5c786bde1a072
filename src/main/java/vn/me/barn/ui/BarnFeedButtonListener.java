/*
 * Click handler for the barn feed button that only forwards to BarnActivity's static helpers,
 * passing the activity instance it was given at construction.
 */
package vn.me.barn.ui;

import android.view.View;

final class BarnFeedButtonListener implements View.OnClickListener {
	private BarnActivity activity;

	BarnFeedButtonListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Marks the coming inventory pick as a feed, then hides the message and opens the inventory.
		BarnActivity.markAwaitingFood(this.activity);
		this.activity.hideAnimalMessage();
		BarnActivity.openInventory(this.activity);
	}
}
