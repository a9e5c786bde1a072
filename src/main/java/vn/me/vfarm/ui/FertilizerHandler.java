package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.Item;

/**
 * Works only while the activity is resumed. It switches on arg2, not on what.
 */
final class FertilizerHandler extends Handler {
	
	private FertilizerActivity activity;
	
	FertilizerHandler(FertilizerActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		if (!activity.resumed) {
			return;
		}
		
		switch (message.arg2) {
		case 123:
			// Code 123 replaces the whole item list and builds the gallery adapter before
			// hiding the loading dialog.
			activity.items = (ArrayList) message.obj;
			FertilizerActivity.initAdapter(activity, activity.items);
			activity.hideLoading();
			break;
		case 94:
			activity.order = (Item) message.obj;
			// a count of -1 means the purchase was refused
			if (activity.order.count == -1) {
				activity.showDialog(3);
			}
			else {
				// Any count other than -1 counts as a successful purchase and is shown with the
				// item title.
				Toast.makeText(
						activity.getBaseContext(), 
						activity.getResources().getString(R.string.crop_successful_buy, activity.order.count, activity.order.creatureName), 
						Toast.LENGTH_SHORT)
						.show();
			}
			// The loading dialog is hidden for both a refused and a successful purchase.
			activity.hideLoading();
			break;
		}
	}
	
}
