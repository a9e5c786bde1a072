/*
 * Animation listener that, once an animation ends, hides the owning IDialogActivity's content view
 * and then finishes it without another animation; start and repeat events are ignored.
 */
package vn.me.vfarm.policy;

import android.view.animation.Animation;

final class DialogAnimationListener implements Animation.AnimationListener {
	private  IDialogActivity owner;
	DialogAnimationListener(IDialogActivity owner){
		this.owner=owner;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.hideContentView();
		owner.finishWithoutAnimation();
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
}
