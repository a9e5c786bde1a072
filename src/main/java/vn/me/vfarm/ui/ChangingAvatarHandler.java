/*
 * Applies messages sent to this handler to the ChangingAvatar activity it holds. A message with
 * what 10 only stores a text in activity.message. A message with what 102 carries either the
 * avatar id list (arg1 500) or an error text (arg1 501).
 */
package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ChangingAvatarHandler extends Handler {
    private ChangingAvatar activity;

    ChangingAvatarHandler(ChangingAvatar activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message m) {
        switch(m.what) {
            case 10:
                this.activity.message = (String)m.obj;
                break;
            case 102: 
                if(m.arg1 == 500) {
                    // With arg1 500, obj is the avatar id list. An empty list ends the screen with
                    // result 100 and skips hideLoading.
                    this.activity.avatarIds = (ArrayList)m.obj;
                    if(this.activity.avatarIds.size() <= 0) {
                        this.activity.setResult(100);
                        this.activity.finish();
                    }
                    else {
                        this.activity.showAvatars(activity.avatarIds);
                        this.activity.hideLoading();
                    }
                }
                else if(m.arg1 == 501) {
                    this.activity.message = (String)m.obj;
                    this.activity.showDialog(1);
                    this.activity.hideLoading();
                }
        }
    }
}
