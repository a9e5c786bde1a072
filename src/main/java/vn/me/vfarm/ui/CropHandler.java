/*
 * Applies crop shop replies only while the activity is resumed, and handles only code 99 with arg1
 * 3. An arg2 of 121 loads the item list, and 94 reports an order.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.Item;

final class CropHandler extends Handler {
	CropHandler(CropActivity activity) {
		this.activity = activity;
	}

	private CropActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		if (!this.activity.resumed) {
			return;
		}
		switch (msg.what) {
			case 99 :
				if (msg.arg1 != 3) {
					return;
				}
				if (msg.arg2 == 121) {
					this.activity.items = ((ArrayList) msg.obj);
					CropActivity.initAdapter(this.activity, this.activity.items);
				} else if (msg.arg2 == 94) {
					this.activity.order = ((Item) msg.obj);
					// A count of -1 shows dialog 3. Any other count is filled into
					// crop_successful_buy together with creatureName, for example 5 and the name,
					// and shown as a toast.
					if (this.activity.order.count == -1) {
						this.activity.showDialog(3);
					} else {
						Toast.makeText(
								this.activity.getBaseContext(),
								this.activity.getResources().getString(R.string.crop_successful_buy,
										new Object[]{Integer.valueOf(this.activity.order.count),
												this.activity.order.creatureName}), Toast.LENGTH_SHORT).show();
					}
				} else {
					// An unknown arg2 leaves before hideLoading, so the loading indicator stays
					// up.
					break;
				}
				this.activity.hideLoading();
				break;
		}
	}
}
