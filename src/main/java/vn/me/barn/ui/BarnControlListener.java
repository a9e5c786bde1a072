package vn.me.barn.ui;

import android.content.Intent;

import vn.me.vfarm.model.GameState;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.ControlViewListener;
import vn.me.vfarm.ui.FriendsActivity;

/**
 * Forwards control-view callbacks to the activity. Every action except selling and the money
 * dialog first resets the selected item to 0.
 */
final class BarnControlListener implements
		ControlViewListener {
	private BarnActivity activity;

	BarnControlListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void hideControls() {
		this.activity.barnView.setSelectedItem(0);
	}

	@Override
	public final void onReload() {
		this.activity.barnView.setSelectedItem(0);
		BarnActivity.reloadBarn(this.activity);
	}

	@Override
	public final void onOpenFriends() {
		this.activity.barnView.setSelectedItem(0);
		Intent intent = new Intent(this.activity, FriendsActivity.class);
		intent.setAction("action_from_control_view");
		// CLEAR_TOP reuses an existing FriendsActivity in the task and finishes those above it.
		// Its result returns with request code 4.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivityForResult(intent, 4);
		BarnActivity.closeMenu(this.activity);
	}

	@Override
	public final void onResetView() {
		this.activity.barnView.setSelectedItem(0);
		BarnActivity.resetView(this.activity);
	}

	@Override
	public final void onSellItems() {
		FarmClient.sendCreatureId(GameState.currentFarm.creatureId);
		this.activity.controlBarnView.setMode(1);
		this.activity.refreshUserInfo();
	}

	@Override
	public final void onShowMoneyDialog() {
		this.activity.showDialog(9);
	}
}
