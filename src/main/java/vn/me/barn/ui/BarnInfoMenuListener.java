/*
 * Item click handler for the barn's info menu list. Only the position is used; parent, view and id
 * are ignored, so the row order of the menu decides which screen opens.
 */
package vn.me.barn.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import vn.me.vfarm.ui.MessageActivity;
import vn.me.vfarm.ui.ProfileActivity;

final class BarnInfoMenuListener implements AdapterView.OnItemClickListener {
	private BarnActivity activity;

	BarnInfoMenuListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 opens messages and position 1 opens the profile. Both close the menu
		// afterwards, and other positions do nothing.
		switch (position) {
			case 0:
				// Explicit intents use the barn activity as context. clearForeground runs after
				// startActivity, so the new screen is already requested when the barn state is
				// cleared.
				Intent messageIntent = new Intent(this.activity, MessageActivity.class);
				this.activity.startActivity(messageIntent);
				BarnActivity.clearForeground(this.activity);
				break;
			case 1:
				Intent profileIntent = new Intent(this.activity, ProfileActivity.class);
				this.activity.startActivity(profileIntent);
				BarnActivity.clearForeground(this.activity);
				break;
			default:
				break;
		}
	}
}
