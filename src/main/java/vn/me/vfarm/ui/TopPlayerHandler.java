/*
 * Applies top-player replies on the handler's thread, with no check that the activity is still
 * active. Code 98 with arg1 3 carries the ranking list or a message, and with arg1 5 it carries
 * one player's record.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.vfarm.model.Quest;

final class TopPlayerHandler extends Handler {
	TopPlayerHandler(TopPlayerActivity activity) {
		this.activity = activity;
	}

	private TopPlayerActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 10 :
				// obj must be a CharSequence; it is shown as a short toast.
				Toast.makeText(this.activity.getApplicationContext(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 98 :
				if (msg.arg1 == 3) {
					if (msg.arg2 == 93) {
						this.activity.players = ((ArrayList) msg.obj);
						TopPlayerActivity.initAdapter(this.activity, this.activity.players);
						this.activity.hideLoading();
					} else if (msg.arg2 == 86) {
						this.activity.message = ((String) msg.obj);
						this.activity.hideLoading();
						this.activity.showDialog(2);
					} else if (msg.arg2 == 87) {
						this.activity.message = ((String) msg.obj);
						this.activity.hideLoading();
						this.activity.showDialog(2);
					}
				} else if (msg.arg1 == 5) {
					this.activity.topPlayer = ((Quest) msg.obj);
					this.activity.hideLoading();
					this.activity.showDialog(3);
				}
				break;
		}
	}
}
