/*
 * Maps a menu value to a barn-screen action: 8 opens the shop, 9 starts StoreActivity for a
 * result, 10 sends code 10 to the server, and 11 and 12 open MessageActivity on a chosen tab. Any
 * other value is ignored.
 */
package vn.me.barn.ui;

import android.content.Intent;

import java.util.ArrayList;

import vn.me.barn.model.BarnStore;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.ui.MessageActivity;
import vn.me.vfarm.ui.StoreActivity;
import vn.me.vfarm.views.OnIntCallback;

final class BarnMenuListener implements OnIntCallback {
	private BarnActivity activity;

	BarnMenuListener(BarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onValueChanged(int newValue) {
		switch (newValue) {
			case 8:
				BarnActivity.openShop(this.activity);
				break;
			case 9:
				Intent intent = new Intent(this.activity, StoreActivity.class);
				this.activity.startActivityForResult(intent, 7);
				BarnActivity.clearForeground(this.activity);
				break;
			case 10:
				this.activity.showLoading();
				// GameState.mode is set to the same value as the code before the request goes out.
				GameState.mode = 10;
				FarmClient.sendCode(10);
				// needsSave copies BarnStore.ownBarn at the moment the request is sent.
				if (BarnStore.ownBarn) {
					FarmManager.getInstance().needsSave = true;
				} else {
					FarmManager.getInstance().needsSave = false;
				}
				break;
			case 11:
				Intent acceptIntent = new Intent(this.activity, MessageActivity.class);
				// Tab 3 is fixed here, unlike case 12, which picks its tab from the cached
				// history.
				acceptIntent.putExtra("tabindex", 3);
				this.activity.hideAnimalMessage();
				this.activity.startActivity(acceptIntent);
				BarnActivity.clearForeground(this.activity);
				break;
			case 12:
				Intent msgIntent = new Intent(this.activity, MessageActivity.class);
				// Tab choice: 0 when type-1 history has entries; otherwise 1 when type 3 has
				// entries, then 2 when type 2 has entries, else 0. For example, empty types 1 and
				// 3 with two type-2 entries give tab 2.
				int tabIndex = 0;
				if (((ArrayList) HistoryCache.historyByType.get(1)).size() <= 0) {
					if (((ArrayList) HistoryCache.historyByType.get(3)).size() > 0) {
						tabIndex = 1;
					} else if (((ArrayList) HistoryCache.historyByType.get(2)).size() > 0) {
						tabIndex = 2;
					} else {
						tabIndex = 0;
					}
				}
				msgIntent.putExtra("tabindex", tabIndex);
				this.activity.hideAnimalMessage();
				this.activity.startActivity(msgIntent);
				BarnActivity.clearForeground(this.activity);
				break;
			default:
				break;
		}
	}

}
