/*
 * Click listener for an IDialogActivity: clicks on the title bar or the content view are
 * swallowed, and a click on any other view sets result 0 and finishes.
 */
package vn.me.vfarm.policy;

import android.view.View;

import vn.me.vfarm.R;

final class DialogClickListener implements View.OnClickListener {
	private  IDialogActivity owner;
	DialogClickListener(IDialogActivity owner){
		this.owner=owner;
	}
	@Override
	public final void onClick(View v) {		
		switch(v.getId()){
			case R.id.title_bar:
				break;
			case R.id.content_view:
				break;
			default:
				// a touch outside the dialog cancels it
				owner.setResult(0);
				owner.finish();
			
		}
	}
}
