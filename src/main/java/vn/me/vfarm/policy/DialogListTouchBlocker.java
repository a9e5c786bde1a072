/*
 * Touch listener that returns true, so it consumes every touch event and the view's own touch and
 * click handling never runs.
 */
package vn.me.vfarm.policy;

import android.view.MotionEvent;
import android.view.View;

final class DialogListTouchBlocker implements View.OnTouchListener{
	private  IWinDialogListActivity owner;
	DialogListTouchBlocker(IWinDialogListActivity owner){
		this.owner=owner;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {		
		return true;
	}
}
