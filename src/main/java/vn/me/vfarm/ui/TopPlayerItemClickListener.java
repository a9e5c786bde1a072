/*
 * Runs menu actions on the player chosen earlier in the ranking: add as friend, request their
 * record, open a chat, or show dialog 4. The two network actions show loading first.
 */
package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.util.MoneyFormatter;

final class TopPlayerItemClickListener implements AdapterView.OnItemClickListener {
	TopPlayerItemClickListener(TopPlayerActivity activity) {
		this.activity = activity;
	}

	private TopPlayerActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each position runs an action on the player at selectedPosition, not on the clicked row;
		// position 2 and others do nothing.
		switch (position) {
			case 0 :
				this.activity.showLoading();
				FarmClient.addFriendById(((FarmData) this.activity.players.get(this.activity.selectedPosition)).id);
				break;
			case 1 :
				this.activity.showLoading();
				FarmClient.requestPlayerRecord(((FarmData) this.activity.players.get(this.activity.selectedPosition)).id);
				break;
			case 3 :
				// Opens a chat with the selected player's id and name and shows no loading.
				MoneyFormatter.openChatFriends(this.activity,
						((FarmData) this.activity.players.get(this.activity.selectedPosition)).id,
						((FarmData) this.activity.players.get(this.activity.selectedPosition)).name);
				break;
			case 4 :
				this.activity.showDialog(4);
				break;
		}
	}
}
