/*
 * Lets the player choose which owned avatar to wear from a grid. onCreate binds the handler to
 * three request descriptors, asks FarmClient for the owned avatars and shows loading. A tap stores
 * the avatar id and sends a wear request. Dialog 1 closes the activity, showing the message as a
 * toast and returning the id under "AVATAR_SELECTED" with RESULT_OK. Dialog 2 shows the message in
 * an alert.
 */
package vn.me.vfarm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.cache.ImageListener;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IDialogActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class ChangingAvatar extends IDialogActivity implements AdapterView.OnItemClickListener, ImageListener {
    GridView gridView;
    /**
     * Integer avatar ids, in the same order as the grid's adapter.
     */
    ArrayList avatarIds;
    /**
     * Text for dialogs 1 and 2, set before they are shown.
     */
    String message;
    private ImageCache avatarCache;
    /**
     * Stays -1 until the first tap, so a result sent before any tap carries -1.
     */
    private int selectedAvatar = -1;
    private Handler handler = new ChangingAvatarHandler(this);
    
    AvatarAdapter adpt;

    // Creates the adapter once, on the first list from the server.
    void showAvatars(final ArrayList list) {
        if (adpt == null) {
            adpt = new AvatarAdapter(this, list);
            gridView.setAdapter(adpt);
        }
    }

    @Override
    public final void onImageLoaded(final int cacheType, final int imageId, final int imageSubId) {
        // The refresh is routed through runOnUiThread because this callback may arrive off the UI
        // thread.
        runOnUiThread(new ChangingAvatarRefreshTask(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindItems(new PurchaseRequest[]{
            new PurchaseRequest(102, 500, -1),
            
            new PurchaseRequest(102, 501, -1),
            
            new PurchaseRequest(10, -1, -1)
        }, handler);
        setContentView(R.layout.changing_avatar_activity);
        gridView = (GridView) findViewById(R.id.gridViewStore);
        gridView.setOnItemClickListener(this);
        FarmClient.requestOwnedAvatars();
        showLoading();
        
        avatarCache = ImageCache.getInstance(this);
        avatarCache.addListener(new int[] { 4 }, this);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog d;
        switch (id) {
        case 2:
            d = new DialogBuilder(this)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, null).create();
            break;
            
        case 1:
            // Builds no dialog of its own: it toasts, sets the result and finishes. With no break,
            // control falls into default, and d holds whatever the superclass returns for id 1.
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            Bundle b = new Bundle();
            b.putInt("AVATAR_SELECTED", selectedAvatar);
            i.putExtras(b);
            // The result must be set before finish() so that the calling activity receives it.
            setResult(Activity.RESULT_OK, i);
            finish();
        default:
            d = super.onCreateDialog(id);
        }
        return d;
    }

    @Override
    protected void onDestroy() {
        avatarCache.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        // Loading stays shown until a response arrives, since the wear request is asynchronous.
        showLoading();
        // avatarIds holds Integer avatar ids in grid order. The id is stored before sending so the result
        // can report it.
        selectedAvatar = ((Integer) avatarIds.get(position)).intValue();
        FarmClient.wearAvatar(selectedAvatar);
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog d) {
        switch (id) {
        case 2:
            final CustomAlertDialog dialog2 = (CustomAlertDialog) d;
            dialog2.setMessageText(message);
            break;
        // With no break this case falls into default, which only breaks.
        case 1:
            final CustomAlertDialog dialog4 = (CustomAlertDialog) d;
            dialog4.setMessageText(message);
        default:
            break;
        }
        super.onPrepareDialog(id, d);
    }
}
