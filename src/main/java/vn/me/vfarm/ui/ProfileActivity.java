/*
 * On create it registers two reply filters for packet type 93, with result codes 502 and 503 and
 * any sub code, sets the layout, and requests the fashion profile for GameState.currentFarm.id.
 * The shop and store buttons open the two fashion tab screens. Dialog 1 is built once with its
 * enable, disable and close listeners and is refilled from record each time it is shown.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import vn.me.vfarm.R;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.model.Record;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.views.DialogBuilder;

/**
 * Profile (fashion) screen. It asks the server for the player's fashion profile; when there is
 * none, ProfileHandler stores the record and opens dialog 1 (enable / disable / close).
 */
public class ProfileActivity extends IWinActivity {
	/**
	 * Package-visible so ProfileHandler can store it. It must be set before showDialog(1), because
	 * onPrepareDialog reads its label and note.
	 */
	Record record;
	private TextView recordText;
	private Handler handler = new ProfileHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound before the request below is sent, so the handler is already in place when a reply
		// comes.
		bindItems(new PurchaseRequest[] {
				new PurchaseRequest(93, 502, -1),
				new PurchaseRequest(93, 503, -1) }, handler);
		setContentView(R.layout.profile_activity);
		FarmClient.requestFashionProfile(GameState.currentFarm.id);
	}

	public void onShopClicked(View v) {
		startActivity(new Intent(this, ProfileShopActivity.class));
	}

	public void onStoreClicked(View v) {
		startActivity(new Intent(this, ProfileStoreActivity.class));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			View view = LayoutInflater.from(this).inflate(R.layout.profile_dialog, null);
			// Kept in a field because onCreateDialog runs only the first time id 1 is shown, while
			// onPrepareDialog runs every time.
			recordText = (TextView) view.findViewById(R.id.message);
			view.findViewById(R.id.profile_enable).setOnClickListener(new ProfileEnableClickListener(this));
			view.findViewById(R.id.profile_disable).setOnClickListener(new ProfileDisableClickListener(this));
			view.findViewById(R.id.profile_close).setOnClickListener(new ProfileFinishClickListener(this));
			return new DialogBuilder(this).setCustomView(view).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 1)
			recordText.setText(record.label + "\n" + record.note);
		super.onPrepareDialog(id, dialog);
	}
}
