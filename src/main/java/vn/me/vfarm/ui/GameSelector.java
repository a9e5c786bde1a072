/*
 * The game selector screen, where the player chooses breeding, the garden or the relax mini game,
 * and must confirm before leaving. Breeding and tree clicks show loading, set a shared flag, send
 * a code through FarmClient and store that same code in GameState.mode. onCreate passes the
 * handler to bindItems together with the screen's purchase requests. The back key opens
 * confirmation dialog 1, which onCreateDialog builds with exit and cancel listeners. isActive is
 * true from create or resume until onStop.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import vn.me.barn.model.BarnStore;
import vn.me.minigame.MiniGameActivity;
import vn.me.vfarm.R;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.views.DialogBuilder;

/**
 * Display list of mini game
 */
public class GameSelector extends IWinActivity {
	/**
	 * Created with this activity and given to bindItems in onCreate.
	 */
	private Handler handler = new GameSelectorHandler(this);

	/**
	 * Cleared in onStop and set again in onCreate and onResume.
	 */
	boolean isActive;

	public void onBreedingClicked(View view) {
		showLoading();
		// switch to breeding mode, in the own barn as at login
		BarnStore.ownBarn = true;
		// The same code is stored in GameState.mode on the next line, so the mode matches the
		// request just sent.
		FarmClient.sendCode(11);
		GameState.mode = 11;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three requests are bound before the layout is set, so they are in place from the
		// start.
		PurchaseRequest[] requests = new PurchaseRequest[] {
				new PurchaseRequest(99, 1, 95),
				new PurchaseRequest(99, 1, 96),
				new PurchaseRequest(97, 0, -1) };
		bindItems(requests, handler);
		setContentView(R.layout.game_selector_activity);
		showTitleBar();
		isActive = true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			DialogBuilder builder = new DialogBuilder(this);
			builder.setNotCancelable()
					.setMessage(R.string.game_selector_confirm_to_exit)
					.setPositiveButton(R.string.dialog_ok,
							new GameSelectorExitListener(this))
					.setNegativeButton(R.string.dialog_cancel,
							new DialogCancelListener(this));

			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Dialog 1 is not cancelable, so leaving needs an explicit OK or Cancel.
			showDialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		isActive = true;
		super.onResume();
	}

	public void onRelaxClicked(View view) {
		startActivity(new Intent(this, MiniGameActivity.class));
	}

	@Override
	protected void onStop() {
		isActive = false;
		super.onStop();
	}

	// user clicked on tree
	public void onTreeClicked(View view) {
		showLoading();
		// switch to garden mode, on the own farm as at login
		FarmManager.getInstance().needsSave = true;
		// Sends code 10 and records it as the mode, the same pattern breeding uses with 11.
		FarmClient.sendCode(10);
		GameState.mode = 10;
	}
}
