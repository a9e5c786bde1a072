/*
 * DialogInterface click listener for an IDialogActivity; its onClick takes no action, whichever
 * button is pressed.
 */
package vn.me.vfarm.policy;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	private  IDialogActivity owner;
	DialogCancelListener(IDialogActivity owner){
		this.owner=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, final int which) {
	}
}
