/*
 * Applies store results to ClothesStoreActivity, dropping them while it is not active. For what
 * 93, arg1 510 replaces and shows the item list, and any other arg1 carries an ItemRecord: success
 * shows dialog 3, failure stores its label and shows dialog 2.
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.me.barn.model.ItemRecord;

final class ClothesStoreHandler extends Handler {
	
	private ClothesStoreActivity activity;
	
	ClothesStoreHandler(ClothesStoreActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		// On this early return the loading indicator is not hidden.
		if (!activity.isActive) {
			return;
		}
		
		switch (message.what) {
		case 93:
			// arg1 510 carries the item list, anything else a single result record
			if (message.arg1 == 510) {
				activity.items = (ArrayList) message.obj;
				activity.showItems(activity.items);
				activity.hideLoading();
			}
			else {
				final ItemRecord rec = (ItemRecord) message.obj;
				if (rec.success) {
					activity.showDialog(3);
					activity.hideLoading();
				}
				else {
					activity.message = rec.label;
					activity.showDialog(2);
					activity.hideLoading();
				}
			}
			break;
		}
	}
	
}
