/*
 * List-activity base that wraps a subclass's content in a frame of a root, a title bar and a
 * content view, with a title-bar marquee, a loading dialog and CacheRegistry notices. onCreate
 * sets the frame without a connection check, and the setContentView overrides fill the content
 * view. showMarquee adds a marquee view and picks its text and scrolling by IWinActivity's public
 * statics; showCoinMessage and showCachedNotices both go through it. onResume runs
 * showCachedNotices while noticesShown is false, and bindItems keeps dataListener registered with
 * FarmClient until onDestroy.
 */
package vn.me.vfarm.policy;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Calendar;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.CacheRegistry;
import vn.me.vfarm.cache.EmptyCacheItem;
import vn.me.vfarm.cache.LocalCacheItem;
import vn.me.vfarm.cache.RemoteCacheItem;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.net.ReplyListener;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.views.DialogBuilder;
import vn.me.vfarm.views.LoadingDialog;
import vn.me.vfarm.views.MarqueeTextView;

public class IWinListActivity extends ListActivity  {
	private FarmClient connectionManager;
	private FrameLayout titleBar;
	private FrameLayout rootLayout;
	private LoadingDialog loadingDialog;
	MarqueeTextView marqueeView;
	String lastMessage;
	PurchaseRequest[] dataItems;
	Handler callbackHandler;
	boolean noticesShown = false;
	/**
	 * Written by showCachedNotices, while showMarquee reads IWinActivity's statics instead.
	 */
	private static long lastMarqueeTime = 0;
	private static String marqueeText = "";
	private static int marqueeDelay = 10000;
	private ReplyListener dataListener = new ListMessageListener (this);
	/**
	 * Receives the 0x00 messages queued by showMarquee and showCachedNotices.
	 */
	private Handler marqueeHandler = new ListHandler(this);
	// Hands the running tasks and this activity's simple class name to the lost-connection dialog.
	void checkRunningTasks() {
		// For this class the name passed is IWinListActivity, the part after the last '.'; at most
		// 10 tasks are requested.
		MoneyFormatter.showLostConnectionDialog(this,
				((ActivityManager) getSystemService(ACTIVITY_SERVICE))
						.getRunningTasks(10),
				getClass().getName().substring(
						getClass().getName().lastIndexOf('.') + 1));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connectionManager = FarmClient.getInstance(this);
		// Calls the superclass directly, because the overrides below look up content_view, which
		// exists only after this layout is set.
		super.setContentView(R.layout.default_list_activity_layout);		
		titleBar = (FrameLayout) findViewById(R.id.title_bar);
		rootLayout = (FrameLayout) findViewById(R.id.root);
	}
	public final void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}
	public final void showTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}
	/**
	 * Public, void and taking one View, the form an android:onClick layout attribute needs; it
	 * calls the standard finish().
	 */
	public void onCloseClicked(View view) {
		finish();
    }
	public final void bindItems(PurchaseRequest[] data, Handler callback) {
		dataItems = data;
		connectionManager.addListener(dataListener);
		callbackHandler = callback;
	}
	public final void showCoinMessage() {
		showMarquee(getString(R.string.coin_activity));
	}
	/**
	 * Each call inflates another marquee view and adds it to the title bar, keeping the earlier
	 * ones, then shows the bar. Within 10000 ms of IWinActivity.lastMarqueeTime it scrolls
	 * IWinActivity.marqueeText and queues 0x00 after IWinActivity.marqueeDelay; otherwise it shows
	 * message cut with an ellipsis at the end.
	 */
	public final void showMarquee(String message){
		FrameLayout viewGroup = titleBar;
		marqueeView = (MarqueeTextView) getLayoutInflater().inflate(
				R.layout.marquee_text_view, null);
		viewGroup.addView(marqueeView); 
		lastMessage = message;
		showTitleBar();
		// Either branch below overwrites this text.
		marqueeView.setText(message);
		// For example, with IWinActivity.lastMarqueeTime 3000 ms ago, 3000 < 10000 and the marquee
		// branch runs; at 0 the difference is the current epoch millis, so END is chosen.
		if (Calendar.getInstance().getTimeInMillis()
				- IWinActivity.lastMarqueeTime < 10000) {
			marqueeView.setEllipsize(TruncateAt.MARQUEE);
			marqueeView.setText(IWinActivity.marqueeText);
			marqueeHandler.sendEmptyMessageDelayed(0x00,
					IWinActivity.marqueeDelay);
		} else {
			marqueeView.setEllipsize(TruncateAt.END);
			marqueeView.setText(message);
		}
	}
	/**
	 * Shows each notice only while its getCount() is 0, then calls increment(): the local item
	 * through showMarquee, the remote item in a version dialog and the empty item in a
	 * notification dialog.
	 */
	public final void showCachedNotices() {
		CacheRegistry registry = CacheRegistry.getInstance();
		LocalCacheItem localItem = registry.getLocalItem();

		if (localItem != null && localItem.getCount() == 0) {
			marqueeText = localItem.getName();
			lastMarqueeTime = Calendar.getInstance().getTimeInMillis();
			String message = localItem.getName();
			// showMarquee compares against IWinActivity's time, not the lastMarqueeTime just set,
			// so the text shown depends on IWinActivity; another 0x00 is queued below after this
			// class's marqueeDelay.
			showMarquee(message);
			marqueeHandler.sendEmptyMessageDelayed(0x00, marqueeDelay);
			localItem.increment();
		}

		RemoteCacheItem remoteItem = registry.getRemoteItem();

		if (remoteItem != null && remoteItem.getCount() == 0) {
			new DialogBuilder(this)
					.setTitle(R.string.server_message_title_version)
					.setMessage(remoteItem.getName())
					.setPositiveButton(R.string.common_close,
							new ListPositiveListener(this)).create().show();
			remoteItem.increment();
		}

		EmptyCacheItem emptyCacheItem = registry.getEmptyItem();

		if (emptyCacheItem != null && emptyCacheItem.getCount() == 0) {
			new DialogBuilder(this)
					.setTitle(R.string.server_message_title_notification)
					.setMessage(emptyCacheItem.getName())
					.setPositiveButton(R.string.common_close,
							new ListNegativeListener(this)).create()
					.show();
			emptyCacheItem.increment();
		}
	}

	/**
	 * Builds a new dialog on each call with only the loading message set; loadingDialog keeps the
	 * newest.
	 */
	public final void showLoading() {
		loadingDialog = new LoadingDialog(this, (byte) 0);
		loadingDialog.setMessage(getText(R.string.common_loading).toString());
		loadingDialog.show();
		loadingDialog.show();
	}

	/**
	 * Does nothing when no dialog was built or the dialog is not showing.
	 */
	public final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed whatever array bindItems gave, a null one included.
		connectionManager.removeListener(dataListener);
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * content_view is a LinearLayout here; its children are replaced, so each call swaps the
	 * content.
	 */
	@Override
	public void setContentView(int layoutResID) {
		LinearLayout contentView = (LinearLayout) findViewById(R.id.content_view);
		contentView.removeAllViews();
		getLayoutInflater().inflate(layoutResID, contentView);
		super.setContentView(rootLayout);
	}

	@Override
	public void setContentView(View view) {
		LinearLayout contentView = (LinearLayout) findViewById(R.id.content_view);
		contentView.removeAllViews();
		contentView.addView(view);
		super.setContentView(rootLayout);
	}

	/**
	 * Runs on every resume while noticesShown stays false.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!noticesShown ) {
			showCachedNotices();
		}
	}
}
