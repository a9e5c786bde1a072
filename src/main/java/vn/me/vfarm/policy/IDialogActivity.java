/*
 * Base activity that wraps a subclass's content in a dialog-style frame of a root, a title bar and
 * a content view, and closes with an animation instead of finishing at once. onCreate sends the
 * user to LoginActivity when FarmClient reports no connection, then builds the frame. The
 * setContentView overrides place a subclass's layout inside the content view. finish() and the
 * Back key both lead to closeWithAnimation, guarded by the closing flag, and only
 * finishWithoutAnimation reaches super.finish(). onResume runs showCachedNotices while
 * noticesShown is false, and bindItems keeps a FarmClient reply listener registered until
 * onDestroy.
 */
package vn.me.vfarm.policy;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import vn.me.vfarm.net.ReplyListener;
import vn.me.vfarm.ui.LoginActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.views.DialogBuilder;
import vn.me.vfarm.views.LoadingDialog;
import vn.me.vfarm.views.MarqueeTextView;

public class IDialogActivity extends Activity {

	/**
	 * Obtained in onCreate through FarmClient.getInstance; bindItems adds dataListener to it and
	 * onDestroy removes it.
	 */
	private FarmClient connectionManager;
	private FrameLayout titleBar;
	private LinearLayout rootLayout;
	private FrameLayout contentLayout;
	/**
	 * Holds only the newest dialog built by showLoading; hideLoading and onDestroy act on that
	 * one.
	 */
	private LoadingDialog loadingDialog;
	MarqueeTextView marqueeView;
	/**
	 * Private preferences file named cache_pref, opened in onCreate; protected, so subclasses
	 * reach it.
	 */
	protected SharedPreferences cachePrefs;
	/**
	 * Text of the last local notice put in the marquee by showCachedNotices.
	 */
	String lastMessage;
	PurchaseRequest[] dataItems;
	Handler callbackHandler;
	/**
	 * Checked by onResume; while it is false, every resume runs showCachedNotices.
	 */
	boolean noticesShown = false;
	/**
	 * Static, so the time and text of the last local notice are shared by every instance of this
	 * class rather than kept per activity.
	 */
	private static long lastMarqueeTime = 0;
	private static String marqueeText = "";
	/**
	 * In milliseconds: 10000 is both the window for the marquee branch in showCachedNotices and
	 * the delay for the handler messages it queues.
	 */
	private static int marqueeDelay = 10000;
	/**
	 * Transparent, full-size view built in onCreate; it is laid over the content only once
	 * closeWithAnimation starts.
	 */
	private View overlayView;

	/**
	 * One listener shared by the root, title bar and content views, attached at the end of
	 * onCreate.
	 */
	private View.OnClickListener closeClickListener = new DialogClickListener(
			this);

	/**
	 * Set when the close starts, so further finish() calls and Back presses do not start a second
	 * close; onCreate resets it to false.
	 */
	boolean closing = false;

	private ReplyListener dataListener = new DialogMessageListener(this);
	/**
	 * Receives the delayed 0x00 and 0x01 messages queued by showCachedNotices.
	 */
	private Handler marqueeHandler = new DialogHandler(this);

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
		contentLayout.setVisibility(View.INVISIBLE);
	}

	// Hands the running tasks and this activity's simple class name to the lost-connection dialog.
	void checkRunningTasks() {
		// getClass() gives the runtime subclass, so a subclass passes its own name, e.g.
		// vn.me.vfarm.policy.IDialogActivity becomes IDialogActivity; at most 10 running tasks are
		// requested.
		MoneyFormatter.showLostConnectionDialog(this,
				((ActivityManager) getSystemService(ACTIVITY_SERVICE))
						.getRunningTasks(10),
				getClass().getName().substring(
						getClass().getName().lastIndexOf('.') + 1));
	}

	/**
	 * Needs onCreate to have run first, since it uses overlayView and the content_view frame.
	 */
	private void closeWithAnimation() {
		closing = true;
		// The overlay's touch listener is swapped, and the overlay laid over the content, for the
		// length of the close.
		overlayView.setOnTouchListener(new DialogTouchBlocker(this));
		addContentView(overlayView, overlayView.getLayoutParams());
		FrameLayout layout = (FrameLayout) findViewById(R.id.content_view);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_close);
		// The end of the close is left to DialogAnimationListener; this method does not itself end
		// the activity.
		anim.setAnimationListener(new DialogAnimationListener(this));
		layout.startAnimation(anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connectionManager = FarmClient.getInstance(this);
		// With no connection, a toast is shown and LoginActivity is started with
		// FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing LoginActivity in the
		// task; onCreate goes on to build the frame either way.
		if (!FarmClient.isConnected()) {
			Toast toast = Toast.makeText(this,
					R.string.toast_msg_connection_failed_backto_login,
					Toast.LENGTH_LONG);
			toast.show();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Finishes without the close animation, whose views are not set up yet.
			finishWithoutAnimation();
		}
		// Window features must be requested before any content is set, so this comes before the
		// super.setContentView call below.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		cachePrefs = getSharedPreferences("cache_pref", MODE_PRIVATE);

		// Calls the superclass directly, because the overrides below need contentLayout, which is
		// found only after this frame layout is in place.
		super.setContentView(R.layout.default_dialog_activity_layout);

		rootLayout = (LinearLayout) findViewById(R.id.root);
		titleBar = (FrameLayout) findViewById(R.id.title_bar);
		contentLayout = (FrameLayout) findViewById(R.id.content_view);

		overlayView = new View(this);
		overlayView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		overlayView.setBackgroundColor(Color.TRANSPARENT);
		overlayView.setOnTouchListener(new DialogTouchPassthrough(this));

		closing = false;

		rootLayout.setOnClickListener(closeClickListener);
		titleBar.setOnClickListener(closeClickListener);
		contentLayout.setOnClickListener(closeClickListener);
	}

	/**
	 * GONE also frees the title bar's space; showCachedNotices makes it VISIBLE again when it
	 * shows a local notice.
	 */
	public final void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * The listener added here is removed in onDestroy, whatever array is given.
	 */
	public final void bindItems(PurchaseRequest[] data, Handler callback) {
		dataItems = data;
		connectionManager.addListener(dataListener);
		callbackHandler = callback;
	}

	/**
	 * Shows up to three CacheRegistry notices: the local item as a marquee in the title bar, the
	 * remote item in a version dialog and the empty item in a notification dialog. Each one shows
	 * only while its getCount() is 0, and increment() is called right after, so the count decides
	 * whether a later resume shows it again.
	 */
	public final void showCachedNotices() {
		CacheRegistry registry = CacheRegistry.getInstance();
		LocalCacheItem localItem = registry.getLocalItem();

		if (localItem != null && localItem.getCount() == 0) {
			marqueeText = localItem.getName();
			lastMarqueeTime = Calendar.getInstance().getTimeInMillis();
			String message = localItem.getName();

			FrameLayout viewGroup = titleBar;
			// Each pass through this branch inflates a new marquee view and adds it to the title
			// bar.
			marqueeView = (MarqueeTextView) getLayoutInflater().inflate(
					R.layout.marquee_text_view, null);
			viewGroup.addView(marqueeView);
			lastMessage = message;
			titleBar.setVisibility(View.VISIBLE);
			// lastMarqueeTime was set a few lines up, so the elapsed time is near zero; e.g. set
			// at t and read at t+5 gives 5 < 10000, and the MARQUEE branch is taken.
			if (Calendar.getInstance().getTimeInMillis() - lastMarqueeTime < marqueeDelay) {
				marqueeView.setEllipsize(TruncateAt.MARQUEE);
				marqueeView.setText(marqueeText);
				// Together with the 0x00 below, this branch queues two messages, both due after
				// marqueeDelay.
				marqueeHandler.sendEmptyMessageDelayed(0x01, marqueeDelay);
			} else {
				marqueeView.setEllipsize(TruncateAt.END);
				marqueeView.setText(message);
			}
			marqueeHandler.sendEmptyMessageDelayed(0x00, marqueeDelay);
			localItem.increment();
		}

		RemoteCacheItem remoteItem = registry.getRemoteItem();

		if (remoteItem != null && remoteItem.getCount() == 0) {
			new DialogBuilder(this)
					.setTitle(R.string.server_message_title_version)
					.setMessage(remoteItem.getName())
					.setPositiveButton(R.string.common_close,
							new DialogOkListener(this)).create().show();
			remoteItem.increment();
		}

		EmptyCacheItem emptyCacheItem = registry
				.getEmptyItem();

		if (emptyCacheItem != null && emptyCacheItem.getCount() == 0) {
			new DialogBuilder(this)
					.setTitle(R.string.server_message_title_notification)
					.setMessage(emptyCacheItem.getName())
					.setPositiveButton(R.string.common_close,
							new DialogCancelListener(this)).create()
					.show();
			emptyCacheItem.increment();
		}
	}

	public final void showLoading() {
		loadingDialog = new LoadingDialog(this, (byte) 0);
		loadingDialog.setNormalStyle();
		loadingDialog.setMessage(getText(R.string.common_loading).toString());
		loadingDialog.setIndeterminate(true);
		loadingDialog.show();
	}

	/**
	 * Does nothing when no dialog was built or the dialog is not showing.
	 */
	public final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * Removes dataListener even if bindItems never added it, and dismisses the last loading dialog
	 * so it is not left on a destroyed activity's window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		connectionManager.removeListener(dataListener);
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * A subclass layout goes inside contentLayout instead of replacing the frame; the old children
	 * are cleared first, so each call swaps the content. Depends on onCreate having set
	 * contentLayout.
	 */
	@Override
	public void setContentView(int layoutResID) {
		contentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, contentLayout);
		super.setContentView(rootLayout);
	}

	@Override
	public void setContentView(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view);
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
	 * Runs on every resume, not only the first, as long as noticesShown stays false.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!noticesShown) {
			showCachedNotices();
		}
	}
}
