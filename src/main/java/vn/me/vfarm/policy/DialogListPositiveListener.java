/*
 * DialogInterface click listener for an IWinDialogListActivity; its onClick takes no action,
 * whichever button is pressed.
 */
package vn.me.vfarm.policy;

import android.content.DialogInterface;

final class DialogListPositiveListener implements DialogInterface.OnClickListener {
	private  IWinDialogListActivity owner;
	DialogListPositiveListener(IWinDialogListActivity owner){
		this.owner=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
				
	}
}
