/*
 * DialogInterface click listener for an IDialogActivity; its onClick takes no action, whichever
 * button is pressed.
 */
package vn.me.vfarm.policy;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
	private  IDialogActivity owner;
	DialogOkListener(IDialogActivity owner){
		this.owner=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, final int which) {}
}
