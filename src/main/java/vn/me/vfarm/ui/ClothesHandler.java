/*
 * Applies clothes shop replies only while the activity is active. Code 93 carries either the item
 * list or a purchase result, and arg1 tells them apart.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.me.barn.model.ItemRecord;

final class ClothesHandler extends Handler {
	ClothesHandler(ClothesActivity activity) {
		this.activity = activity;
	}

	private ClothesActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		if (!this.activity.isActive) {
			return;
		}
		switch (msg.what) {
			case 93 :
				// When arg1 is 505, obj is the ArrayList of items; for any other arg1, obj is an
				// ItemRecord.
				if (msg.arg1 == 505) {
					this.activity.items = ((ArrayList) msg.obj);
					this.activity.showItems(this.activity.items);
					this.activity.hideLoading();
				} else {
					ItemRecord result = (ItemRecord) msg.obj;
					// A successful result shows dialog 3; otherwise its label is stored for dialog
					// 2.
					if (result.success) {
						this.activity.showDialog(3);
						this.activity.hideLoading();
					} else {
						this.activity.message = result.label;
						this.activity.showDialog(2);
						this.activity.hideLoading();
					}
				}
		}
	}
}
