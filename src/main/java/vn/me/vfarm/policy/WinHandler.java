/*
 * Handler that drives an IWinActivity's title bar: message 0 hides it, message 1 restores
 * lastMessage in marqueeView, and other values are ignored.
 */
package vn.me.vfarm.policy;

import android.os.Handler;
import android.os.Message;

final class WinHandler extends Handler {
	private  IWinActivity owner;
	WinHandler(IWinActivity owner){
		this.owner=owner;
	}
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
