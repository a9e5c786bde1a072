/*
 * Lists money-charge packages and confirms the one the user taps. onCreate binds the handler to
 * one request descriptor, sets up the title and coin message and requests the packages, which
 * showPackages puts into the list once. A tap records the position and shows dialog 1, whose OK
 * button goes to SmsSendClickListener. Dialogs 2 and 3 report success or failure.
 */
package vn.me.vfarm.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.ChargePackage;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinListActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class ChargeMoneyActivity extends IWinListActivity implements AdapterView.OnItemClickListener {
    /**
     * ChargePackage entries read by list position, so they must match the adapter order.
     */
    ArrayList packages;
    
    ChargeMoneyAdapter adapter;
    
    private Handler handler = new ChargeMoneyHandler(this);
    
    /**
     * Set by onItemClick before dialog 1 reads packages at this index.
     */
    int selectedPosition = -1;

    // Creates the adapter once, on the first list from the server.
    void showPackages(final ArrayList list) {
        if (adapter == null) {
            adapter = new ChargeMoneyAdapter(this, list);
            setListAdapter(adapter);
        }
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindItems(new PurchaseRequest[] { 
                new PurchaseRequest(44, -1, -1)
            }, handler);
        
        showTitleBar();
        showCoinMessage();
        getListView().setOnItemClickListener(this);
        // No loading state is shown here, unlike the other shop screens.
        FarmClient.requestChargePackages();
    }
    
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog d;
        switch (id) {
        case 1:
            // Built only on the first show, with the title of the package tapped then.
            d = new DialogBuilder(this)
                .setTitle(R.string.charge_title)
                .setMessage(getResources().getString(R.string.charge_money_message, ((ChargePackage) packages.get(selectedPosition)).title))
                .setPositiveButton(R.string.dialog_ok, new SmsSendClickListener(this))
                .setNegativeButton(R.string.dialog_cancel, null).create();
            break;
            
        case 2:
            d = new DialogBuilder(this)
                .setTitle(R.string.charge_title)
                .setMessage(R.string.charge_succesful)
                .setPositiveButton(R.string.dialog_ok, null).create();
            break;
        
        case 3:
            d = new DialogBuilder(this)
                .setTitle(R.string.charge_title)
                .setMessage(R.string.charge_unsuccesful)
                .setPositiveButton(R.string.dialog_ok, null).create();
            break;

        default:
            d = super.onCreateDialog(id);
        }
        return d;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog d) {
        switch (id) {
        case 1:
            ((CustomAlertDialog) d).setMessageText(getResources().getString(R.string.charge_money_message, ((ChargePackage) packages.get(selectedPosition)).title));
            break;
        default:
            break;
        }
        super.onPrepareDialog(id, d);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        selectedPosition = position;
        showDialog(1);
    }
}
