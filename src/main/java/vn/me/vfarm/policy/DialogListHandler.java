/*
 * Handler that drives an IWinDialogListActivity's title bar: message 0 hides the title bar,
 * message 1 puts lastMessage back into marqueeView, and any other what value is ignored.
 */
package vn.me.vfarm.policy;

import android.os.Handler;
import android.os.Message;

final class DialogListHandler extends Handler {
	private  IWinDialogListActivity owner;
	DialogListHandler(IWinDialogListActivity owner){
		this.owner=owner;
	}
	@SuppressWarnings("static-access")
	@Override
    public final void handleMessage(Message msg) {
    	switch(msg.what){
    	case 0:
    		owner.hideTitleBar(); 
    		break;
    	case 1:
    		owner.marqueeView.setText(owner.lastMessage);
    		break;
    	}        	
    }
}
