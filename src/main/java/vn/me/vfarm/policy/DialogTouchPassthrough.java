/*
 * Touch listener that returns false, so each touch event goes on to the view's own onTouchEvent
 * handling.
 */
package vn.me.vfarm.policy;

import android.view.MotionEvent;
import android.view.View;

final class DialogTouchPassthrough implements View.OnTouchListener{
	private  IDialogActivity owner;
	DialogTouchPassthrough(IDialogActivity owner){
		this.owner=owner;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {		
		return false;
	}
}
