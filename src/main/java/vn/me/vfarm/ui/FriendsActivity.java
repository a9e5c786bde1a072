/*
 * Shows either the player's friends or suggested friends, chosen by the intent action, and offers
 * per-friend actions through numbered dialogs. onCreate binds the handler to six request
 * descriptors, sends one list request, shows loading and listens to image cache types 1 and 4.
 * showFriends attaches the list the first time it is called and selects the farm currently being
 * visited. A list click stores selectedIndex and opens control dialog 1. The public on...Clicked
 * handlers then add, remove, chat, fetch the player record or return the friend's id to the
 * caller.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Comparator;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.model.Quest;
import vn.me.vfarm.model.Sprite;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinListActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class FriendsActivity extends IWinListActivity implements AdapterView.OnItemClickListener, ImageListener {
    private ImageCache cacheManager;
    private final String tag = "FRIEND_ACTIVITY";
    private ListView friendListView;
    /**
     * Set once in onCreate from the intent. onCreateDialog, onCreateOptionsMenu and
     * onMenuItemSelected compare it with the mode strings, so it must be set before any of them
     * runs.
     */
    private String action;
    FriendsAdapter friendsAdapter;
    /**
     * No method in this class assigns friends. selectedIndex and showFriends index into it, and
     * its elements are read as FarmData.
     */
    ArrayList friends;
    int selectedIndex;
    /**
     * Text for dialog 6 and for the toast in case 11; onPrepareDialog applies it to dialog 6 again
     * on each showing.
     */
    String message;
    EditText makeFriendInput;
    EditText leaveMessageInput;
    /**
     * Read by dialog 3 and by refreshAvatar, so it must be non-null when dialog 3 is prepared.
     */
    Quest playerInfo;
    private TextView nameView;
    private TextView crimeView;
    private TextView niceView;
    private TextView hornorView;
    private ImageView avatarView;
    Comparator comparator = new FriendSortComparator(this);
    
    private Handler handler = new FriendsMessageHandler(this);

    // Creates the list adapter once and selects the entry matching GameState.otherFarm.
    static void showFriends(FriendsActivity activity, ArrayList list) {
        if (activity.friendsAdapter == null) {
            activity.friendsAdapter = new FriendsAdapter(activity, list);
            activity.setListAdapter(activity.friendsAdapter);
            if (GameState.otherFarm != null) {
                int friendId = GameState.otherFarm.id;
                for (int index = 0; index < activity.friends.size(); index++) {
                    if (friendId == ((FarmData) activity.friends.get(index)).id) {
                        activity.getListView().setSelection(index);
                        return;
                    }
                }
                return;
            }
        }
    }
    
    /**
     * Puts the selected friend's id in the extras under the key friend_id, sets result code
     * RESULT_CANCELED, then closes the screen.
     */
    final void finishWithFriend() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("friend_id", ((FarmData) friends.get(selectedIndex)).id);
        intent.putExtras(bundle);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Shows the loading state and asks FarmClient for the selected friend's player record by id;
     * nothing in this method changes the friend list.
     */
    final void removeFriend() {
        showLoading();
        FarmClient.requestPlayerRecord(((FarmData) friends.get(selectedIndex)).id);
    }
    
    /**
     * Fetches the avatar from image cache type 1 by the first step's imageId, one of the types
     * registered in onCreate. When there is no playerInfo or no steps, it clears the image, but
     * only if dialog 3 has created avatarView.
     */
    final void refreshAvatar() {
        if (playerInfo != null && playerInfo.steps.size() > 0) {
            Bitmap bitmap = ImageCache.getInstance(getApplicationContext()).getBitmap(
                    1, ((Sprite) playerInfo.steps.get(0)).imageId);
            avatarView.setImageBitmap(bitmap);
        }
        else if (avatarView != null) {
            avatarView.setImageBitmap(null);
        }
    }

    @Override
    public final void onImageLoaded(int cacheType, int imageId, int imageSubId) {
        // The cache type is passed on to FriendsUpdateTask because this activity listens to both
        // type 1 and type 4; the task runs on the UI thread.
        runOnUiThread(new FriendsUpdateTask(this, cacheType));
    }

    /**
     * Shows loading and sends an add-friend request with the selected friend's id. In dialog 1,
     * the menu_add_friend view is visible only in requested-from-menu mode.
     */
    public void onAddFriendClicked(View v) {
        showLoading();
        FarmClient.addFriendById(((FarmData) friends.get(selectedIndex)).id);
    }

    /**
     * Opens chat through MoneyFormatter.openChatFriends with the selected friend's id and name.
     */
    public void onChatClicked(View v) {
        MoneyFormatter.openChatFriends(this, ((FarmData) friends.get(selectedIndex)).id, ((FarmData) friends.get(selectedIndex)).name);
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Six request descriptors share one handler, and this binding happens before any list
        // request is sent.
        bindItems(new PurchaseRequest[] { new PurchaseRequest(98, 3, 92), new PurchaseRequest(98, 5, -1),
                new PurchaseRequest(98, 3, 86), new PurchaseRequest(99, 5, -1), new PurchaseRequest(98, 1, -1),
                new PurchaseRequest(98, 3, 87) }, handler);
        friendListView = (ListView) findViewById(android.R.id.list);
        friendListView.setOnItemClickListener(this);
        // With no intent action, this defaults to the my-friends-from-menu mode. Only the
        // requested-from-menu mode sends requestSuggestedFriends; every other mode, including from-barn, sends
        // requestFriends.
        action = TextUtils.isEmpty(getIntent().getAction()) ? "action_my_friend_from_menu" : getIntent().getAction();
        if (action.equals("action_requested_friend_from_menu"))
            FarmClient.requestSuggestedFriends();
        else
            FarmClient.requestFriends();
        showLoading();
        cacheManager = ImageCache.getInstance(this);
        // Listens to cache types 1 and 4; onDestroy removes this registration.
        cacheManager.addListener(new int[] { 1, 4 }, this);
    }

    /**
     * The inflater is fetched once and used by every case. Each dialog id is built once here and
     * updated in onPrepareDialog before each later showing.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (id) {
            case 1:
                View view = inflater.inflate(R.layout.menu_friend_control_layout, null);
                // In requested-from-menu mode only the add-friend control is shown; every other
                // mode shows remove and see-farm and hides add-friend. Building this view once is
                // enough because action does not change after onCreate.
                if (action.equals("action_requested_friend_from_menu")) {
                    view.findViewById(R.id.menu_remove).setVisibility(View.GONE);
                    view.findViewById(R.id.menu_see_farm).setVisibility(View.GONE);
                    view.findViewById(R.id.menu_add_friend).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.menu_remove).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.menu_see_farm).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.menu_add_friend).setVisibility(View.GONE);
                }
                dialog = new DialogBuilder(this).setCustomView(view).create();
                break;
            case 2:
                // Dialogs 2, 9, 10 and 12 are plain item lists, each with its own listener class
                // that is given this activity.
                dialog = new DialogBuilder(this).setItems(R.array.my_friend_from_my_friend, new FriendsActionListener(this)).create();
                break;
            case 3:
                view = inflater.inflate(R.layout.type_user_info_layout, null);
                nameView = (TextView) view.findViewById(R.id.name);
                crimeView = (TextView) view.findViewById(R.id.crime);
                niceView = (TextView) view.findViewById(R.id.nice);
                hornorView = (TextView) view.findViewById(R.id.hornor);
                avatarView = (ImageView) view.findViewById(R.id.avatar_img);
                dialog = new DialogBuilder(this).setCustomView(view).create();
                break;
            case 4:
                // onPrepareDialog refreshes the friend name in this confirmation because
                // selectedIndex can change between showings; confirming goes to
                // KickFriendClickListener.
                dialog = new DialogBuilder(this).setMessage(
                        getResources().getString(R.string.farm_delete_friend, ((FarmData) friends.get(selectedIndex)).name)).setPositiveButton(R.string.dialog_ok,
                        new KickFriendClickListener(this)).setNegativeButton(R.string.dialog_cancel, null).create();
                break;
            case 5:
                // The input fields of dialogs 5 and 7 are kept in fields and emptied in
                // onPrepareDialog, so a reopened dialog starts blank.
                view = inflater.inflate(R.layout.farm_make_friend_layout, null);
                makeFriendInput = (EditText) view.findViewById(R.id.txtUser);
                dialog = new DialogBuilder(this).setCustomView(view).setPositiveButton(R.string.dialog_ok,
                        new SubmitTextClickListener(this)).setNegativeButton(R.string.dialog_cancel, null).create();
                break;
            case 6:
                dialog = new DialogBuilder(this).setMessage(message).setPositiveButton(R.string.dialog_ok, null).create();
                break;
            case 7:
                view = inflater.inflate(R.layout.farm_leave_message_layout, null);
                leaveMessageInput = (EditText) view.findViewById(R.id.txtUser);
                dialog = new DialogBuilder(this).setCustomView(view).setPositiveButton(R.string.dialog_ok,
                        new SendMessageClickListener(this)).setNegativeButton(R.string.dialog_cancel, null).create();
                break;
            case 8:
                dialog = new DialogBuilder(this).setMessage(R.string.farm_send_message_successful).create();
                break;
            case 9:
                dialog = new DialogBuilder(this).setItems(R.array.requested_friend, new FriendsItemClickListener(this)).create();
                break;
            case 10:
                dialog = new DialogBuilder(this).setItems(R.array.my_friend_from_my_friend_from_barn, new FriendsMenuClickListener(this)).create();
                break;
            case 11:
                // Case 11 only shows a short toast of message; the dialog it returns comes from
                // the superclass.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                dialog = super.onCreateDialog(id);
                break;
            case 12:
                dialog = new DialogBuilder(this).setItems(R.array.my_friend_from_control_from_barn, new FriendsMenuItemListener(this)).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Each of the three mode strings checked here gets its own menu resource; any other action
        // adds no items in this method.
        if (action.equals("action_my_friend_from_menu")) {
            menuInflater.inflate(R.menu.my_friend_menu, menu);
        } else if (action.equals("action_requested_friend_from_menu")) {
            menuInflater.inflate(R.menu.requested_friend_menu, menu);
        } else if (action.equals("action_requested_friend_from_barn")) {
            menuInflater.inflate(R.menu.my_friend_menu_from_barn, menu);
        }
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

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Only my-friends-from-menu mode handles an item here, where the make-friend entry opens
        // dialog 5; every item is still passed on to the superclass.
        if (action.equals("action_my_friend_from_menu")) {
            switch (item.getItemId()) {
                case R.id.my_friend_make_friend:
                    showDialog(5);
                    break;
            }
        } else if (action.equals("action_requested_friend_from_menu")) {
        }
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 3:
                // Dialog 3 reads playerInfo without a null check and labels goal, progress and
                // reward with the crime, nice and hornor strings.
                nameView.setText(playerInfo.title);
                crimeView.setText(getString(R.string.top_player_crime, playerInfo.goal));
                niceView.setText(getString(R.string.top_player_nice, playerInfo.progress));
                hornorView.setText(getString(R.string.top_player_hornor, playerInfo.reward));
                refreshAvatar();
                break;
            case 4:
                ((CustomAlertDialog) dialog)
                        .setMessageText(getResources().getString(R.string.farm_delete_friend, ((FarmData) friends.get(selectedIndex)).name));
                break;
            case 5:
                makeFriendInput.setText("");
                break;
            case 6:
                ((CustomAlertDialog) dialog).setMessageText(message);
                break;
            case 7:
                leaveMessageInput.setText("");
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        if (action.equals("action_my_friend_from_menu")) {
        } else if (action.equals("action_requested_friend_from_menu")) {
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void onRemoveClicked(View v) {
        // Removal is confirmed through dialog 4 before anything happens.
        showDialog(4);
    }

    public void onSeeFarmClicked(View v) {
        // Ends this screen and returns the selected friend's id through finishWithFriend.
        finishWithFriend();
    }

    public void onSendGiftClicked(View v) {
    }

    public void onSendMessClicked(View v) {
        // Opens the leave-message dialog, whose input is emptied on each showing.
        showDialog(7);
    }

    public void onShowInfoClicked(View v) {
        // Delegates to removeFriend, which requests the selected friend's player record.
        removeFriend();
    }
}
