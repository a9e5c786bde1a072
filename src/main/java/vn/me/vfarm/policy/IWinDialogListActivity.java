/*
 * List-activity base that gives a subclass a dialog-style frame of a root, a title bar and a
 * content view, and closes with an animation instead of an immediate finish. onCreate sets up the
 * frame and a transparent overlay but does no connection check and attaches no click listeners.
 * finish() and the Back key both start closeWithAnimation, guarded by closing, and only
 * finishWithoutAnimation calls super.finish(). showCachedNotices runs from onResume while
 * noticesShown is false; it shows the CacheRegistry notices whose count is 0 and times its marquee
 * partly by IWinActivity's public statics.
 */
package vn.me.vfarm.policy;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class IWinDialogListActivity extends ListActivity {

	private FarmClient connectionManager;
	private FrameLayout titleBar;
	private LinearLayout rootLayout;
	private LoadingDialog loadingDialog;
	MarqueeTextView marqueeView;
	String lastMessage;
	PurchaseRequest[] dataItems;
	Handler callbackHandler;
	/**
	 * Checked by onResume; while it is false, every resume runs showCachedNotices.
	 */
	boolean noticesShown = false;
	/**
	 * Static and written by showCachedNotices, but the marquee branch there compares against
	 * IWinActivity's statics instead.
	 */
	private static long lastMarqueeTime = 0;
	private static String marqueeText = "";
	private static int marqueeDelay = 10000;
	/**
	 * Transparent, full-size view built in onCreate and laid over the content only once the close
	 * starts.
	 */
	private View overlayView;

	/**
	 * Set when the close starts, so later finish() calls and Back presses do not start a second
	 * one.
	 */
	boolean closing = false;

	private ReplyListener dataListener = new DialogListMessageListener(this);
	/**
	 * Receives the 0x00 messages queued by showCachedNotices.
	 */
	private Handler marqueeHandler = new DialogListHandler(this);

	/**
	 * Turns every finish() into the animated close; once closing is set, further calls do nothing.
	 */
	@Override
	public void finish() {
		if (!closing) {
			closeWithAnimation();
		}
	}

	// Finishes the activity right away, bypassing the close animation.
	void finishWithoutAnimation() {
		super.finish();
	}

	// Keeps the closed content hidden until the activity is gone, as the close animation does not
	// fill after.
	void hideContentView() {
		findViewById(R.id.content_view).setVisibility(View.INVISIBLE);
	}

	// Hands the running tasks and this activity's simple class name to the lost-connection dialog.
	void checkRunningTasks() {
		// getClass() gives the runtime subclass, so the name passed is, e.g.,
		// IWinDialogListActivity for this class itself; at most 10 tasks are requested.
		MoneyFormatter.showLostConnectionDialog(this,
				((ActivityManager) getSystemService(ACTIVITY_SERVICE))
						.getRunningTasks(10),
				getClass().getName().substring(
						getClass().getName().lastIndexOf('.') + 1));
	}

	/**
	 * Uses the push_in_out animation on content_view; it needs the overlay and the frame from
	 * onCreate.
	 */
	private void closeWithAnimation() {
		closing = true;
		// The overlay's touch listener is swapped, and the overlay laid over the content, for the
		// length of the close.
		overlayView.setOnTouchListener(new DialogListTouchBlocker(this));
		addContentView(overlayView, overlayView.getLayoutParams());
		FrameLayout layout = (FrameLayout) findViewById(R.id.content_view);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.push_in_out);
		anim.setAnimationListener(new DialogListAnimationListener(this));
		layout.startAnimation(anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connectionManager = FarmClient.getInstance(this);

		// Calls the superclass directly, because the overrides below look up content_view, which
		// exists only after this layout is set.
		super.setContentView(R.layout.default_dialog_list_activity_layout);

		titleBar = (FrameLayout) findViewById(R.id.title_bar);
		rootLayout = (LinearLayout) findViewById(R.id.root);

		overlayView = new View(this);
		overlayView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		overlayView.setBackgroundColor(Color.TRANSPARENT);
		overlayView.setOnTouchListener(new DialogListTouchPassthrough(this));

		closing = false;
	}

	public final void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * Shows each notice only while its getCount() is 0, then calls increment(): the local item as
	 * a title-bar marquee, the remote item in a version dialog and the empty item in a
	 * notification dialog.
	 */
	public final void showCachedNotices() {
		CacheRegistry registry = CacheRegistry.getInstance();
		LocalCacheItem localItem = registry.getLocalItem();

		if (localItem != null && localItem.getCount() == 0) {
			marqueeText = localItem.getName();
			lastMarqueeTime = Calendar.getInstance().getTimeInMillis();
			String message = localItem.getName();

			FrameLayout viewGroup = titleBar;
			// Each pass through this branch inflates and adds another marquee view to the title
			// bar.
			marqueeView = (MarqueeTextView) getLayoutInflater().inflate(
					R.layout.marquee_text_view, null);
			viewGroup.addView(marqueeView);
			lastMessage = message;
			titleBar.setVisibility(View.VISIBLE);
			// Either branch below overwrites this text.
			marqueeView.setText(message);
			// Elapsed time is measured from IWinActivity.lastMarqueeTime, not from the field set
			// above. For example, if IWinActivity has never set it, the value is 0, the difference
			// is the current epoch millis, far above 10000, and the END branch shows this notice's
			// own text.
			if (Calendar.getInstance().getTimeInMillis() - IWinActivity.lastMarqueeTime < 10000) {
				marqueeView.setEllipsize(TruncateAt.MARQUEE);
				marqueeView.setText(IWinActivity.marqueeText);
				// In the marquee branch this queues 0x00 after IWinActivity.marqueeDelay, and the
				// line below queues another 0x00 after this class's marqueeDelay.
				marqueeHandler.sendEmptyMessageDelayed(0x00,
						IWinActivity.marqueeDelay);
			} else {
				marqueeView.setEllipsize(TruncateAt.END);
				marqueeView.setText(message);
			}
			marqueeHandler.sendEmptyMessageDelayed(0x00, marqueeDelay);
			localItem.increment();
		}

		RemoteCacheItem remoteItem = registry.getRemoteItem();

		if (remoteItem != null && remoteItem.getCount() == 0) {
			// The close button uses DialogListNegativeListener here and DialogListPositiveListener
			// in the notification dialog below.
			new DialogBuilder(this)
					.setTitle(R.string.server_message_title_version)
					.setMessage(remoteItem.getName())
					.setPositiveButton(R.string.common_close,
							new DialogListNegativeListener(this)).create().show();
			remoteItem.increment();
		}

		EmptyCacheItem emptyCacheItem =registry.getEmptyItem();

		if (emptyCacheItem != null && emptyCacheItem.getCount() == 0) {
			new DialogBuilder(this)
					.setTitle(R.string.server_message_title_notification)
					.setMessage(emptyCacheItem.getName())
					.setPositiveButton(R.string.common_close,
							new DialogListPositiveListener(this)).create()
					.show();
			emptyCacheItem.increment();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		connectionManager.removeListener(dataListener);
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * content_view is a FrameLayout in this layout; its children are replaced, so each call swaps
	 * the content.
	 */
	@Override
	public void setContentView(int layoutResID) {
		FrameLayout contentView = (FrameLayout) findViewById(R.id.content_view);
		contentView.removeAllViews();
		getLayoutInflater().inflate(layoutResID, contentView);
		super.setContentView(rootLayout);
	}

	@Override
	public void setContentView(View view) {
		FrameLayout contentView = (FrameLayout) findViewById(R.id.content_view);
		contentView.removeAllViews();
		contentView.addView(view);
		super.setContentView(rootLayout);
	}

	/**
	 * Back is always consumed, returning true, and starts the close unless one is already running;
	 * other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!closing) {
				closeWithAnimation();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Runs on every resume while noticesShown stays false.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!noticesShown) {
			showCachedNotices();
		}
	}
}
