package vn.me.vfarm.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.me.barn.model.ItemRecord;

final class EyeStoreMessageHandler extends Handler {
    private EyeStoreActivity activity;

    EyeStoreMessageHandler(EyeStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages that arrive while the activity is not resumed are dropped, and their
        // hideLoading call is dropped with them.
        if(this.activity.resumed) {
            switch(message.what) {
                case 93: {
                    // With arg1 512, obj is the full item list. Any other arg1 means obj must be
                    // one ItemRecord.
                    if(message.arg1 == 512) {
                        this.activity.items = (ArrayList)message.obj;
                        EyeStoreActivity.initAdapter(this.activity, activity.items);
                    }
                    else {
                        ItemRecord item = (ItemRecord)message.obj;
                        // A successful item opens dialog 3. Otherwise the item's label is shown in
                        // dialog 2.
                        if(item.success == true) {
                            this.activity.showDialog(3);
                        }
                        else {
                            this.activity.message = item.label;
                            this.activity.showDialog(2);
                        }
                    }

                    // Called on both branches of code 93.
                    this.activity.hideLoading();
                }
            }
        }
    }
}
