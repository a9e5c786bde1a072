/*
 * Routes server replies to an IWinDialogListActivity. A lost-connection reply runs
 * checkRunningTasks on the UI thread, and packet 45 shows cached notices while noticesShown is
 * false. Every reply other than a lost-connection reply, packet 45 included, is then checked
 * against dataItems. Only the first match is forwarded to callbackHandler, with -1 in a filter's
 * resultCode or subCode matching any value.
 */
package vn.me.vfarm.policy;

import vn.me.vfarm.net.Reply;
import vn.me.vfarm.net.ReplyListener;
import vn.me.vfarm.model.PurchaseRequest;

final class DialogListMessageListener implements ReplyListener {
	final IWinDialogListActivity owner;
	DialogListMessageListener(IWinDialogListActivity owner){
		this.owner=owner;
	}
	@Override
	public final void onReply(final Reply reply) {
		// lost connection
		if(reply.packetType == 10001){
			owner.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					owner.checkRunningTasks();	
				}
			});		
		}else{
			if(reply.packetType == 45 && !owner.noticesShown){
				owner.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						owner.showCachedNotices();
					}
				});		
			}
			if(owner.dataItems == null)
				return;
			for(PurchaseRequest pr : owner.dataItems){
				if(reply.packetType == pr.packetType 
						&& (reply.resultCode == pr.resultCode || pr.resultCode == -1)
						&& (pr.subCode == -1 || reply.subCode == pr.subCode)){
					// The message carries what=packetType, arg1=resultCode, arg2=subCode and
					// obj=payload.
					owner.callbackHandler.sendMessage(owner.callbackHandler.obtainMessage(reply.packetType,
							reply.resultCode, reply.subCode,
							reply.payload));
					return;
				}			
			}						
		}		
	}
}
