/*
 * ActivityGroup host that wraps each child layout in a fixed frame with a title bar, shows
 * scrolling messages and cached server notices, and forwards chosen server replies to a caller's
 * Handler. onCreate checks the connection, inflates the frame and keeps titleBar and rootLayout,
 * so every other method needs it to have run first. setContentView places content into
 * content_view. setFilters registers the reply listener, which matches replies against filters and
 * posts hits to handler. onDestroy unregisters that listener and dismisses the loading dialog.
 */
package vn.me.vfarm.policy;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.CacheRegistry;
import vn.me.vfarm.cache.EmptyCacheItem;
import vn.me.vfarm.cache.LocalCacheItem;
import vn.me.vfarm.cache.RemoteCacheItem;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.net.Reply;
import vn.me.vfarm.net.ReplyListener;
import vn.me.vfarm.ui.LoginActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.views.DialogBuilder;
import vn.me.vfarm.views.LoadingDialog;
import vn.me.vfarm.views.MarqueeTextView;

public class IWinTabActivity extends ActivityGroup
{
	/**
	 * The inflated frame; each setContentView reinstalls it, so child layouts always sit below the
	 * title bar.
	 */
	private LinearLayout rootLayout;
    private FrameLayout titleBar;
    /**
     * The marquee view last added by showMessage; every message to uiHandler is sent after
     * showMessage has set it.
     */
    MarqueeTextView titleText;  
    
    public void hideTitleBar()
    {
    	titleBar.setVisibility(View.GONE);
    }
    
    /**
     * Text that uiHandler writes back into titleText once a delayed marquee has run.
     */
    String message;
    public void showMessage(String message)
    {
    	// Each call inflates a fresh marquee view, adds it to titleBar and makes it the current
    	// titleText.
    	MarqueeTextView titleBarMarqueeView = (MarqueeTextView)getLayoutInflater().inflate(R.layout.marquee_text_view, null);
    	titleBar.addView(titleBarMarqueeView);   
    	this.titleText = titleBarMarqueeView;    	
    	this.message = message;
    	showTitleBar();
		titleText.setText(message);
		// If IWinActivity showed a notice less than 10000 ms ago, that notice scrolls first and
		// uiHandler puts this message back after marqueeDelay. Otherwise this message is shown cut
		// off with an ellipsis.
		if(Calendar.getInstance().getTimeInMillis() - IWinActivity.lastMarqueeTime < 10000L){
			titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			titleText.setText(IWinActivity.marqueeText);
			uiHandler.sendEmptyMessageDelayed(0,IWinActivity.marqueeDelay);
		}else{
			titleText.setEllipsize(TextUtils.TruncateAt.END);
			titleText.setText(message);
		}
    }
    
    /**
     * Registers the reply listener. onDestroy unregisters it, whatever filters are given.
     */
    public void setFilters(PurchaseRequest[] filters, Handler handler)
    {
    	this.filters = filters;
		// Needs connection, which onCreate sets. The handler must be non-null whenever filters is
		// non-null, since a matching reply posts to it.
		connection.addListener(this.listener);
    	this.handler = handler;
    }	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Fetched before the connection check, so onDestroy has a client to remove the listener
		// from even when this activity finishes at once.
		connection = FarmClient.getInstance(this);
		if(!FarmClient.isConnected()){
			Toast.makeText(this, R.string.toast_msg_connection_failed_backto_login, Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, LoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing LoginActivity in the
			// task instead of stacking a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		// Window features must be requested before the first setContentView call.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);		
        // Calls the superclass directly because the overrides below look up content_view, which
        // exists only after this layout is inflated.
        super.setContentView(R.layout.default_tab_activity_layout);		
        this.titleBar = (FrameLayout)findViewById(R.id.title_bar);
        this.rootLayout = (LinearLayout)findViewById(R.id.root); 
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	connection.removeListener(this.listener);
    	if(this.loadingDialog != null)
    		loadingDialog.dismiss();
    }
    
    public void showTitleBar()
    {
    	titleBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * The dialog from the latest showLoading call; hideLoading and onDestroy dismiss only this
     * one.
     */
    private LoadingDialog loadingDialog;
    
    public void showLoading(){
    	this.loadingDialog = new LoadingDialog(this, (byte) 0);
    	loadingDialog.setMessage(getText(R.string.common_loading).toString());
		loadingDialog.show();
		loadingDialog.show();
    }
    
    public void hideLoading(){
    	if(loadingDialog != null && loadingDialog.isShowing())
    		loadingDialog.dismiss();
    }
    
    @Override
    public void setContentView(int layoutResId)
    {
    	// Empties content_view, inflates the layout into it, then reinstalls rootLayout as the
    	// window's content.
    	LinearLayout customView = (LinearLayout)findViewById(R.id.content_view);
    	customView.removeAllViews();
    	getLayoutInflater().inflate(layoutResId, customView);
    	super.setContentView(this.rootLayout);
    }
    
    @Override
    public void setContentView(View view)
    {
    	LinearLayout customView = (LinearLayout)findViewById(R.id.content_view);
    	customView.removeAllViews();
    	customView.addView(view);
    	super.setContentView(this.rootLayout);
    }
    
	/**
	 * Reply patterns read by listener on each reply; -1 in resultCode or subCode matches any
	 * value.
	 */
	PurchaseRequest[] filters;
	Handler handler;
    private FarmClient connection;
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// While loaded is false, each resume rechecks the cache; a notice shows only while its
    	// count is 0, and the increment after showing stops repeats.
    	if(!loaded)
    		checkCacheNotices();
    }
    
    /**
     * Checks the local, remote and empty cache items in that order. A local notice goes to the
     * title bar and is reset after refreshDelay, while remote and empty notices each open a dialog
     * with a close button.
     */
    public void checkCacheNotices(){
    	CacheRegistry cr = CacheRegistry.getInstance();
    	LocalCacheItem cacheItem = cr.getLocalItem();
    	if(cacheItem != null){
    		if(cacheItem.getCount() == 0){
    			lastMessage = cacheItem.getName();
    			lastShownTime = Calendar.getInstance().getTimeInMillis();
    			IWinTabActivity.this.showMessage(cacheItem.getName());
    			// uiHandler ignores msg.what and always resets titleText to message; with
    			// refreshDelay at 10000 this fires ten seconds later.
    			uiHandler.sendEmptyMessageDelayed(0,refreshDelay);
    			cacheItem.increment();
    		}
    	}
    	RemoteCacheItem rci = cr.getRemoteItem();
    	if(rci != null){
    		if(rci.getCount() == 0){
    			new DialogBuilder(IWinTabActivity.this)
				.setTitle(R.string.server_message_title_version)
				.setMessage(rci.getName()).setPositiveButton(
						R.string.common_close,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {							
							}
						}).create().show();
    			rci.increment();
    		}
    	}
    	EmptyCacheItem ei = cr.getEmptyItem();
    	if(ei != null){
    		if(ei.getCount() == 0){
    			new DialogBuilder(IWinTabActivity.this)
				.setTitle(R.string.server_message_title_notification)
				.setMessage(ei.getName()).setPositiveButton(
						R.string.common_close,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {							
							}
						}).create().show();
    			ei.increment();
    		}
    	}
    }
    
    boolean loaded = false;
    /**
     * Static fields, so they are shared by every instance of this class.
     */
    private static int refreshDelay = 10000;
    private static long lastShownTime = 0;
    private static String lastMessage = "";
    
	/**
	 * Built during field initialisation, so it runs on the thread that constructs the activity.
	 */
	private Handler uiHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 IWinTabActivity.this.titleText.setText(IWinTabActivity.this.message);
         }   
     };
    
	
    
    /**
     * A lost-connection reply opens the lost-connection dialog on the UI thread. Packet 45
     * rechecks notices while loaded is false, and every other reply, 45 included, is matched
     * against filters.
     */
    private ReplyListener listener = new ReplyListener() {
		@Override
		public final void onReply(final Reply reply) {
			// lost connection
			if(reply.packetType == 10001){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The last argument is the simple class name: "vn.me.vfarm.ui.FooActivity"
						// becomes "FooActivity", the text after the last '.'.
						MoneyFormatter.showLostConnectionDialog(IWinTabActivity.this,((ActivityManager)IWinTabActivity.this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10) , IWinTabActivity.this.getClass().getName().substring(IWinTabActivity.this.getClass().getName().lastIndexOf('.') + 1));
					}
				});		
			}else{
				if(reply.packetType == 45 && !loaded){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							checkCacheNotices();
						}
					});		
				}
				if(filters == null)
					return;
				// Example: a filter with packetType 20, resultCode -1 and subCode 3 matches a
				// reply (20, 7, 3) but not (20, 7, 4). Only the first match is posted, as
				// what=packetType, arg1=resultCode, arg2=subCode and obj=payload.
				for(PurchaseRequest pr : filters){
					if(reply.packetType == pr.packetType 
							&& (reply.resultCode == pr.resultCode || pr.resultCode == -1)
							&& (pr.subCode == -1 || reply.subCode == pr.subCode)){
						handler.sendMessage(handler.obtainMessage(reply.packetType,
								reply.resultCode, reply.subCode,
								reply.payload));
						return;
					}			
				}						
			}		
		}
	};
}
