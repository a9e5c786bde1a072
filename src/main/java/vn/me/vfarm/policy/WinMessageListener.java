/*
 * Routes server replies to an IWinActivity. A lost-connection reply runs checkRunningTasks on the
 * UI thread, packet 45 shows cached notices, and packet 10 opens dialog 100 if this activity is on
 * top of the task. Every reply other than a lost-connection reply is then matched against
 * dataItems, with -1 in resultCode or subCode matching any value. Only the first match is posted
 * to callbackHandler.
 */
package vn.me.vfarm.policy;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.Reply;
import vn.me.vfarm.net.ReplyListener;

final class WinMessageListener implements ReplyListener {
	final IWinActivity owner;
	WinMessageListener(IWinActivity owner){
		this.owner=owner;
	}
	@Override
	public final void onReply(final Reply reply) {
		// lost connection
		if(reply.packetType == 10001){
			// Lost connection is handled on the UI thread. Packet 45 shows cached notices until
			// noticesSuppressed is set.
			owner.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					Log.e("DEVTAG", "IWinActivity handleLostConnection");
					owner.checkRunningTasks();	
				}
			});		
		}else{
			if(reply.packetType == 45 && !owner.noticesSuppressed){
				owner.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						owner.showCachedNotices();
					}
				});		
			}
			// only the activity on top of the task shows the notice dialog
			if (reply.packetType == 10) {
				// getRunningTasks(1) returns at most the single most recent task, so the loop
				// compares owner's class only with that task's top activity.
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager)owner.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
				 
				for(int i = 0;i < runningTaskInfos.size();i++) {
					if(owner.getComponentName().getClassName().equals(runningTaskInfos.get(i).topActivity.getClassName())) {
						// Stored before the dialog is posted; IWinTabActivity.showMessage also
						// reads this static field to decide what to scroll.
						IWinActivity.marqueeText = (String) reply.payload;
						owner.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								owner.showDialog(100);
							}
						});
						break;
					}
				}
			}
			if(owner.dataItems == null)
				return;
			for(PurchaseRequest pr : owner.dataItems){
				if(reply.packetType == pr.packetType 
						&& (reply.resultCode == pr.resultCode || pr.resultCode == -1)
						&& (pr.subCode == -1 || reply.subCode == pr.subCode)){
					// The message carries what=packetType, arg1=resultCode, arg2=subCode and
					// obj=payload; the return stops at the first match.
					owner.callbackHandler.sendMessage(owner.callbackHandler.obtainMessage(reply.packetType,
							reply.resultCode, reply.subCode,
							reply.payload));
					return;
				}			
			}						
		}		
	}
}
