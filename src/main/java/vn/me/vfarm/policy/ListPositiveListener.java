/*
 * DialogInterface click listener for an IWinListActivity; its onClick takes no action, whichever
 * button is pressed.
 */
package vn.me.vfarm.policy;

import android.content.DialogInterface;

final class ListPositiveListener implements DialogInterface.OnClickListener {
	private  IWinListActivity owner;
	ListPositiveListener(IWinListActivity owner){
		this.owner=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
