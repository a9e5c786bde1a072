/*
 * Applies avatar shop replies on the handler's thread and drops every message while the activity
 * is not active. Code 39 replaces the item list and redraws it, and code 43 reports a finished
 * purchase.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.vfarm.R;

final class AvatarShopHandler extends Handler {
	AvatarShopHandler(AvatarShopActivity activity) {
		this.activity = activity;
	}

	private AvatarShopActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		if (!this.activity.isActive) {
			return;
		}
		// Codes other than 39 and 43 are ignored and leave the loading indicator showing.
		switch (msg.what) {
			case 39 :
				this.activity.items = ((ArrayList) msg.obj);
				this.activity.showItems(this.activity.items);
				this.activity.hideLoading();
				break;
			case 43 :
				this.activity.hideLoading();
				Toast.makeText(this.activity.getBaseContext(),
						this.activity.getResources().getString(R.string.crop_successful_avatar_buy), Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
