/*
 * On confirm, reads the selected charge package. When its level is 0, it sends a text message from
 * the device and then reports that message to FarmClient. Other levels do nothing.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;
import android.telephony.SmsManager;

import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.ChargePackage;
import vn.me.vfarm.net.FarmClient;

final class SmsSendClickListener implements DialogInterface.OnClickListener {
    private ChargeMoneyActivity activity;
    
    SmsSendClickListener(ChargeMoneyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChargePackage message = (ChargePackage) activity.packages.get(activity.selectedPosition);
        // The trimmed farm name is appended to the package subtitle to form the message body. For
        // example, subtitle "X " and name " ab " give "X ab".
        String nickname = GameState.currentFarm.name.trim();    
        switch (message.level) {
            case 0:// sms
                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(message.description, null, message.subtitle
                            + nickname, null, null);
                    // Dialog 2 is shown and the pair is sent only when sendTextMessage returns
                    // without throwing. An exception from it shows dialog 3 instead.
                    activity.showDialog(2);
                    
                    FarmClient.sendTextPair(message.subtitle + nickname,
                            message.description);
                } catch (Exception e) {
                    activity.showDialog(3);
                }
                break;
            default:
                break;
        }
    }
}
