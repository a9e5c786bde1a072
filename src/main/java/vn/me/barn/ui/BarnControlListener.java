/*
 * Routes the barn control view's actions back into BarnActivity, reaching directly into its
 * barnView and controlBarnView fields and calling its static helpers. Opening the friends screen
 * passes request code 4 to startActivityForResult, so that screen's result comes back to the
 * activity under that code.
 */
package vn.me.barn.ui;

import android.content.Intent;

import vn.me.vfarm.model.GameState;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.ui.FriendsActivity;

/**
 * Forwards control-view callbacks to the activity. Every action except going home and the main
 * menu first resets the selected item to 0.
 */
final class BarnControlListener implements
		vn.me.vfarm.policy.BarnControlListener {
	private BarnActivity activity;

	BarnControlListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelectionCleared() {
		this.activity.barnView.setSelectedItem(0);
	}

	@Override
	public final void onHarvest() {
		this.activity.barnView.setSelectedItem(0);
		BarnActivity.harvestAll(this.activity);
	}

	@Override
	public final void onFriends() {
		this.activity.barnView.setSelectedItem(0);
		Intent intent = new Intent(this.activity, FriendsActivity.class);
		intent.setAction("action_from_control_view");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivityForResult(intent, 4);
		BarnActivity.clearForeground(this.activity);
	}

	@Override
	public final void onEatSelected() {
		this.activity.barnView.setSelectedItem(0);
		BarnActivity.openInventory(this.activity);
	}

	@Override
	public final void onHome() {
		// Asks the server for the current farm's barn again and puts the control view in mode 1
		// before refreshing the user panel.
		FarmClient.requestBarn(GameState.currentFarm.id);
		this.activity.controlBarnView.setMode(1);
		this.activity.refreshUserInfo();
	}

	@Override
	public final void onMainMenu() {
		this.activity.showDialog(9);
	}
}
