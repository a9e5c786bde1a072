/*
 * Opens dialog 1 when the row at position 1 is tapped; taps on any other row are ignored.
 */
package vn.me.vfarm.ui;

import android.view.View;
import android.widget.AdapterView;

final class HairItemClickListener implements AdapterView.OnItemClickListener {
	HairItemClickListener(HairActivity activity) {
		this.activity = activity;
	}

	private HairActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
			case 1 :
				activity.showDialog(1);
				break;
			default :
				break;
		}
	}
}
