/*
 * Lists pending friend messages kept in HistoryCache under key 3 and lets the player answer them
 * through dialogs. onCreate takes that cached list as messages, wraps it in a
 * RequestedFriendAdapter, binds the handler to one request descriptor and registers for image
 * cache type 1. A list click stores selectedIndex and opens dialog 1, whose buttons go to listener
 * classes that are given this activity. removeSelectedMessage drops the chosen entry from both the
 * adapter and the cache. Dialog 3 shows playerInfo, and refreshAvatar draws its avatar.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.HistoryCache;
import vn.me.vfarm.model.Mail;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.model.Quest;
import vn.me.vfarm.model.Sprite;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinListActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class FriendMessageActivity extends IWinListActivity implements AdapterView.OnItemClickListener, ImageListener {
    private ImageCache cacheManager;
    RequestedFriendAdapter messageAdapter;
    /**
     * This is the same list object as HistoryCache.historyByType.get(3), assigned in onCreate, so
     * clearing that cache entry also empties this list.
     */
    ArrayList messages;
    /**
     * Set by onItemClick. Dialogs 1 and 2 read messages.get(selectedIndex), so it must stay below
     * the list size while they are shown.
     */
    int selectedIndex;
    /**
     * Must be non-null before dialog 3 is prepared, which reads its title, goal, progress and
     * reward.
     */
    Quest playerInfo;
    private TextView nameView;
    private TextView crimeView;
    private TextView niceView;
    private TextView hornorView;
    private ImageView avatarView;
    
    private Handler handler = new FriendMessageHandler(this);

    // Drops the selected message from the adapter and the cache; clears the flag once none remain.
    static void removeSelectedMessage(FriendMessageActivity activity) {
        // The adapter and the cache list are trimmed at the same index. hasNewFriendMessages is
        // cleared once the cache list is empty; for example, removing the only message leaves size
        // 0 and sets the flag to false.
        activity.messageAdapter.removeItem(activity.selectedIndex);
        activity.messageAdapter.notifyDataSetChanged();
        ((ArrayList) HistoryCache.historyByType.get(3)).remove(activity.selectedIndex);
        if (((ArrayList) HistoryCache.historyByType.get(3)).size() <= 0) {
            HistoryCache.hasNewFriendMessages = false;
        }
    }

    /**
     * Draws the first step's sprite as the avatar. When playerInfo is null, or steps is null or
     * empty, it clears the image instead; that branch checks avatarView because the view exists
     * only after dialog 3 has been created.
     */
    final void refreshAvatar() {
        if (playerInfo != null && playerInfo.steps != null && playerInfo.steps.size() > 0) {
            avatarView.setImageBitmap(((Sprite) playerInfo.steps.get(0)).getBitmap(this));
        }
        else if (avatarView != null) {
            avatarView.setImageBitmap(null);
        }
    }
    
    @Override
    public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
        // Arguments are ignored; FriendMessageRefreshTask is run on the UI thread.
        runOnUiThread(new FriendMessageRefreshTask(this));
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setOnItemClickListener(this);
        messages = (ArrayList) HistoryCache.historyByType.get(3);
        messageAdapter = new RequestedFriendAdapter(this, messages);
        setListAdapter(messageAdapter);
        bindItems(new PurchaseRequest[] { new PurchaseRequest(98, 5, -1) }, handler);
        cacheManager = ImageCache.getInstance(this);
        // Registers for cache type 1 only; onDestroy removes this registration.
        cacheManager.addListener(new int[] { 1 }, this);
    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                // The sender text set here only applies to the first showing; onPrepareDialog
                // rewrites it whenever a different message is selected.
                dialog = new DialogBuilder(this).setNotCancelable()
                        .setMessage(getResources().getString(R.string.message_make_friend, ((Mail) messages.get(selectedIndex)).sender))
                        .setPositiveButton(R.string.message_show_info, new FriendMessageClearListener(this))
                        .setNeutralButton(R.string.dialog_yes, new FriendMessageReportListener(this))
                        .setNegativeButton(R.string.dialog_no, new FriendMessageDialogListener(this)).create();
                break;
            case 2:
                dialog = new DialogBuilder(this).setNotCancelable()
                        .setMessage(getResources().getString(R.string.message_confirmation, ((Mail) messages.get(selectedIndex)).sender)).setPositiveButton(R.string.dialog_ok,
                                new FriendMessageDeleteListener(this))
                        .setNegativeButton(R.string.dialog_cancel, new FriendMessageBlockListener(this)).create();
                break;
            case 3:
                // The info views are kept in fields so onPrepareDialog can fill them from
                // playerInfo each time dialog 3 is shown.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.type_user_info_layout, null);
                nameView = (TextView) view.findViewById(R.id.name);
                crimeView = (TextView) view.findViewById(R.id.crime);
                niceView = (TextView) view.findViewById(R.id.nice);
                hornorView = (TextView) view.findViewById(R.id.hornor);
                avatarView = (ImageView) view.findViewById(R.id.avatar_img);
                dialog = new DialogBuilder(this).setCustomView(view).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflate = getMenuInflater();
        inflate.inflate(R.menu.message_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        cacheManager.removeListener(this);
        super.onDestroy();
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        selectedIndex = position;
        showDialog(1);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clear:
                int index = 0;
                while (index < messages.size()) {
                    // FarmClient.blockPlayer is called with each message's amount before anything
                    // is cleared. The loop must come before the cache clear below, because
                    // messages is that same list and would already be empty.
                    FarmClient.blockPlayer(((Mail) messages.get(index)).amount);
                    index++;
                }
                // After the loop, the adapter, the cached list and the new-message flag are all
                // reset.
                messageAdapter.clear();
                messageAdapter.notifyDataSetChanged();
                ((ArrayList) HistoryCache.historyByType.get(3)).clear();
                HistoryCache.hasNewFriendMessages = false;
                break;
            case R.id.message_exit:
                finish();
                break;
        }
        // The superclass call runs for both handled ids and for any other item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dialogs 1 and 2 get fresh text for the current selection, and dialog 3 is filled from
     * playerInfo with its avatar redrawn; super runs afterwards for every id.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 1:
                ((CustomAlertDialog) dialog)
                        .setMessageText(getResources().getString(R.string.message_make_friend, ((Mail) messages.get(selectedIndex)).sender));
                break;
            case 2:
                ((CustomAlertDialog) dialog)
                        .setMessageText(getResources().getString(R.string.message_confirmation, ((Mail) messages.get(selectedIndex)).sender));
                break;
            case 3:
                nameView.setText(playerInfo.title);
                crimeView.setText(getString(R.string.top_player_crime, playerInfo.goal));
                niceView.setText(getString(R.string.top_player_nice, playerInfo.progress));
                hornorView.setText(getString(R.string.top_player_hornor, playerInfo.reward));
                refreshAvatar();
                break;
        }
        super.onPrepareDialog(id, dialog);
    }
}
