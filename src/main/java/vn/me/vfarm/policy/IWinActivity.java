/*
 * Base activity that wraps a subclass's content in a full-screen frame made of a root, a title bar
 * and a content view, with a loading dialog, a marquee line and server notices. onCreate redirects
 * to LoginActivity when FarmClient reports no connection, unless the instance is itself a
 * LoginActivity, then sets up the frame, and the setContentView overrides fill the content view.
 * Its marquee time, text and delay are public statics that IWinDialogListActivity and
 * IWinListActivity read. onResume runs showCachedNotices unless suppressNotices was called, and
 * dialog id 100 shows the current marquee text.
 */
package vn.me.vfarm.policy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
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
import vn.me.vfarm.net.ReplyListener;
import vn.me.vfarm.ui.LoginActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;
import vn.me.vfarm.views.LoadingDialog;
import vn.me.vfarm.views.MarqueeTextView;

public class IWinActivity extends Activity {
    /**
     * Set in onCreate through FarmClient.getInstance and used by bindItems and onDestroy.
     */
    public FarmClient connectionManager;
    private FrameLayout titleBar;
    private FrameLayout rootLayout;
    private LoadingDialog loadingDialog;
    /**
     * Written by showCachedNotices here, and read directly by IWinDialogListActivity and
     * IWinListActivity for their marquee timing.
     */
    public static String marqueeText = "";
    public static long lastMarqueeTime = 0;
    /**
     * In milliseconds: 10000 is the window for the marquee branch and the delay for queued handler
     * messages, here and in the two list bases.
     */
    public static int marqueeDelay = 10000;
    MarqueeTextView marqueeView;
    /**
     * Private preferences file named cache_pref, opened in onCreate.
     */
    public SharedPreferences cachePrefs;
    String lastMessage;
    PurchaseRequest[] dataItems;
    Handler callbackHandler;
    /**
     * Set only by suppressNotices; once it is true, onResume stops showing cached notices.
     */
    boolean noticesSuppressed = false;

    private ReplyListener dataListener = new WinMessageListener(this);
    /**
     * Gets 0x00 and 0x01 messages from showCachedNotices, including an immediate 0 when there is
     * no local notice.
     */
    private Handler marqueeHandler = new WinHandler(this);

    // Hands the running tasks and this activity's simple class name to the lost-connection dialog.
    void checkRunningTasks() {
        // getClass() gives the runtime subclass, so the name passed is, e.g., IWinActivity for
        // vn.me.vfarm.policy.IWinActivity; at most 10 tasks are requested.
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
        // The instanceof test skips the redirect for a LoginActivity instance; after the redirect,
        // onCreate still goes on to build the frame below.
        if (!FarmClient.isConnected() && !(this instanceof LoginActivity)) {
            Toast toast = Toast.makeText(this,
                    R.string.toast_msg_connection_failed_backto_login,
                    Toast.LENGTH_LONG);
            toast.show();
            Intent intent = new Intent(this, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing LoginActivity in the
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // Window features must be requested before content is set, so this precedes
        // super.setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        cachePrefs = getSharedPreferences("cache_pref", MODE_PRIVATE);
        // Goes to the superclass directly, because the overrides below look up content_view, which
        // exists only once this layout is set.
        super.setContentView(R.layout.default_activity_layout);

        rootLayout = (FrameLayout) findViewById(R.id.root);
        titleBar = (FrameLayout) findViewById(R.id.title_bar);
    }

    public final void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }
    
    public final void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Stores the data and the callback and registers dataListener with FarmClient; onDestroy
     * unregisters it.
     */
    public final void bindItems(PurchaseRequest[] data, Handler callback) {
        dataItems = data;
        connectionManager.addListener(dataListener);
        callbackHandler = callback;
    }

    /**
     * Shows up to three CacheRegistry notices, each only while its getCount() is 0 and each
     * followed by increment(): the local item as a title-bar marquee, the remote item in a version
     * dialog and the empty item in a notification dialog.
     */
    public final void showCachedNotices() {
        CacheRegistry registry = CacheRegistry.getInstance();
        LocalCacheItem localItem = registry.getLocalItem();

        if (localItem != null && localItem.getCount() == 0) {
        	marqueeText = localItem.getName();
            lastMarqueeTime = Calendar.getInstance().getTimeInMillis();
            String message = localItem.getName();
            FrameLayout viewGroup = titleBar;
            marqueeView = (MarqueeTextView) getLayoutInflater().inflate(
                    R.layout.marquee_text_view, null);
            viewGroup.addView(marqueeView);
            lastMessage = message;
            showTitleBar();
            // lastMarqueeTime was set just above, so the elapsed time is near zero; e.g. set at t
            // and read at t+5 gives 5 < 10000, and the MARQUEE branch is taken.
            if (Calendar.getInstance().getTimeInMillis() - lastMarqueeTime < marqueeDelay) {
                marqueeView.setEllipsize(TruncateAt.MARQUEE);
                marqueeView.setText(marqueeText);
                marqueeHandler.sendEmptyMessageDelayed(0x01, marqueeDelay);
            } else {
                marqueeView.setEllipsize(TruncateAt.END);
                marqueeView.setText(message);
            }
            marqueeHandler.sendEmptyMessageDelayed(0x00, marqueeDelay);
            localItem.increment();
        } else {
            marqueeHandler.sendEmptyMessage(0);
        }

        RemoteCacheItem remoteItem = registry.getRemoteItem();

        if (remoteItem != null && remoteItem.getCount() == 0) {
            // The close button uses WinDismissListener here and WinCancelListener in the
            // notification dialog below.
            new DialogBuilder(this)
                    .setTitle(R.string.server_message_title_version)
                    .setMessage(remoteItem.getName())
                    .setPositiveButton(R.string.common_close,
                            new WinDismissListener(this)).create().show();
            remoteItem.increment();
        }

        EmptyCacheItem emptyCacheItem = registry.getEmptyItem();

        if (emptyCacheItem != null && emptyCacheItem.getCount() == 0) {
            new DialogBuilder(this)
                    .setTitle(R.string.server_message_title_notification)
                    .setMessage(emptyCacheItem.getName())
                    .setPositiveButton(R.string.common_close,
                            new WinCancelListener(this)).create()
                    .show();
            emptyCacheItem.increment();
        }
    }

    /**
     * Affects only resumes that come after the call; calling it in a subclass's onCreate, which
     * runs before the first onResume, stops even the first showing.
     */
    public final void suppressNotices() {
        noticesSuppressed = true;
    }

    /**
     * Builds a new dialog on each call and keeps only the newest in loadingDialog.
     */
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
     * Builds dialog 100 from marqueeText only once, because Android caches a managed dialog per
     * id; onPrepareDialog refreshes its text on every later showDialog(100).
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case 100:
            dialog = new DialogBuilder(this).setMessage(marqueeText).create();
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed whatever array bindItems gave, a null one included.
        connectionManager.removeListener(dataListener);
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        // The cast requires dialog 100 to be a CustomAlertDialog; the message is reset from
        // marqueeText each time, since the text may have changed after the dialog was built.
        case 100:
            ((CustomAlertDialog) dialog).setMessageText(marqueeText);
            break;
        default:
            break;
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Runs on every resume until suppressNotices sets noticesSuppressed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!noticesSuppressed) {
            showCachedNotices();
        }
    }

    /**
     * Looks up content_view on each call and replaces its children with the inflated layout; the
     * frame from onCreate must already be set, or the lookup finds nothing.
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
}
