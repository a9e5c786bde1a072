/*
 * Applies incoming Messages to FriendsActivity: what selects the group, arg1 and arg2 the kind,
 * and obj carries the payload, which is a friend list, a Quest or a String. Friend lists are
 * sorted with activity.comparator and shown, player info is stored before dialog 3 opens, and text
 * replies are kept in activity.message and then toasted or shown through dialog 11.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import vn.me.vfarm.model.Quest;

final class FriendsMessageHandler extends Handler {
	private FriendsActivity activity;

	FriendsMessageHandler(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 98:
			if (msg.arg1 == 3) {
				if (msg.arg2 == 92) {
					// The list is sorted in place before the list adapter is created and the
					// loading dialog is hidden. Rows would otherwise show in arrival order.
					activity.friends = (ArrayList) msg.obj;

					Collections.sort(activity.friends,
							activity.comparator);

					FriendsActivity.showFriends(activity,
							activity.friends);

					activity.hideLoading();
				} else if (msg.arg2 == 86) {
					Log.i("KHOA", "HANDLER ACT_INVITE_BY_NICK");
					activity.message = (String) msg.obj;

					Toast.makeText(activity.getApplicationContext(),
							activity.message, Toast.LENGTH_SHORT)
							.show();
				} else if (msg.arg2 == 87) {
					activity.message = (String) msg.obj;
					activity.hideLoading();
					activity.showDialog(11);
				}
			} else if (msg.arg1 == 5) {
				activity.playerInfo = (Quest) msg.obj;
				activity.showDialog(3);
				activity.hideLoading();
			} else if (msg.arg1 == 1) {
				// Same sort, show and hide path as arg2 92 above, for a list delivered under arg1
				// 1.
				activity.friends = (ArrayList) msg.obj;

				Collections.sort(activity.friends,
						activity.comparator);

				FriendsActivity.showFriends(activity,
						activity.friends);
				activity.hideLoading();

			}
			break;
		case 99:
			// Only arg1 5 is handled for what 99; other values are ignored.
			if (msg.arg1 == 5) {
				activity.message = (String) msg.obj;
				Toast.makeText(activity.getApplicationContext(),
						activity.message, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

}
