/*
 * Collects old, new and repeated passwords and sends a change request for the current farm.
 * onOkClicked validates the three fields and shows dialog 3 when any is empty, or dialog 1 when
 * the new entries differ. Otherwise it calls FarmClient with the farm id and the trimmed
 * passwords. Dialog 2 shows errorMessage, which is refreshed in onPrepareDialog because each
 * dialog is built only once.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import vn.me.vfarm.R;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IDialogActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class ChangingPassword extends IDialogActivity {
    
    private Handler handler = new ChangingPasswordHandler(this);
    
    /**
     * Text for dialog 2, set before showDialog(2) and read on each show.
     */
    String errorMessage;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText rePassword;
    
    /**
     * Closes the screen without sending anything.
     */
    public void onCancelClicked(final View view) {
        finish();
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        bindItems(new PurchaseRequest[] {
            new PurchaseRequest(100, -1, -1)
        }, handler);
        oldPassword = (EditText) findViewById(R.id.txtOldPass);
        newPassword = (EditText) findViewById(R.id.txtNewPass);
        rePassword = (EditText) findViewById(R.id.txtRePass);
        
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog d;
        switch (id) {
        case 1:
            d = new DialogBuilder(this)
            .setMessage(R.string.farm_no_same_pass)
            .setPositiveButton(R.string.dialog_ok, null).create();
            break;
            
        case 2:
            d = new DialogBuilder(this)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.dialog_ok, null).create();
            break;
            
        case 3:
            d = new DialogBuilder(this)
            .setMessage(R.string.farm_information)
            .setPositiveButton(R.string.dialog_ok, null).create();
            break;

        default:
            d = super.onCreateDialog(id);
        }
        return d;
    }

    /**
     * The emptiness checks use the raw text, but the match and the sent values are trimmed. For
     * example, "abc " and "abc" match, and "abc" is sent.
     */
    public void onOkClicked(final View view) {
        String temp = oldPassword.getText().toString();
        if(!TextUtils.isEmpty(temp)) {
            if(!TextUtils.isEmpty(newPassword.getText().toString()) && !TextUtils.isEmpty(rePassword.getText().toString())) {
                if(!newPassword.getText().toString().trim().equals(rePassword.getText().toString().trim())) {
                    showDialog(1);
                } else {
                    // The result is not handled here and arrives asynchronously, so this method
                    // ends without showing a dialog.
                    FarmClient.sendIntAndTwoTexts(GameState.currentFarm.id, oldPassword.getText().toString().trim(), newPassword.getText().toString().trim());
                }
            } else {
                showDialog(3);
            }
        } else {
            showDialog(3);
        }
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog d) {
        switch (id) {
        case 2:
            final CustomAlertDialog dialog2 = (CustomAlertDialog) d;
            dialog2.setMessageText(errorMessage);
            break;
        default:
            break;
        }
        super.onPrepareDialog(id, d);
    }
    
}
