package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

final class HairItemClickListener implements AdapterView.OnItemClickListener {
	HairItemClickListener(HairActivity paramHairActivity) {
		activity = paramHairActivity;
	}

	private HairActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
			long paramLong) {
		// Only the row at position 1 opens dialog 1; every other row does nothing.
		switch (paramInt) {
			case 1 :
				activity.showDialog(1);
				break;
			default :
				break;
		}
	}
}
