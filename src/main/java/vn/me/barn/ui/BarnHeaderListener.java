/*
 * Handles clicks on the barn screen's user panel by launching the avatar screen or the money
 * top-up screen, or by asking the activity for experience data.
 */
package vn.me.barn.ui;

import android.content.Intent;

import vn.me.barn.model.BarnStore;
import vn.me.vfarm.policy.UserPanelListener;
import vn.me.vfarm.ui.ChangingAvatar;
import vn.me.vfarm.ui.ChargeMoneyActivity;

/**
 * Avatar and money screens open only while BarnStore.ownBarn is true. The level click is never
 * gated.
 */
final class BarnHeaderListener implements UserPanelListener {
	private BarnActivity activity;

	BarnHeaderListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAvatarClicked() {
		if (BarnStore.ownBarn) {
			Intent intent = new Intent(this.activity, ChangingAvatar.class);
			// Request code 5 lets the activity pick out the avatar screen's result; the money
			// screen is started with plain startActivity and returns no result.
			this.activity.startActivityForResult(intent, 5);
			BarnActivity.clearForeground(this.activity);
		}
	}

	@Override
	public final void onLevelClicked() {
		this.activity.requestExperience();
	}

	@Override
	public final void onMoneyClicked() {
		if (BarnStore.ownBarn) {
			Intent intent = new Intent(this.activity, ChargeMoneyActivity.class);
			this.activity.startActivity(intent);
			BarnActivity.clearForeground(this.activity);
		}
	}
}
