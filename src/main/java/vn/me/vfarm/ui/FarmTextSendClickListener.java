/*
 * Sends the comment dialog's text through FarmClient.sendText. When the text is empty it shows
 * farm_empty_text instead, and nothing is sent.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.vfarm.R;
import vn.me.vfarm.net.FarmClient;

final class FarmTextSendClickListener implements DialogInterface.OnClickListener {
	private FarmActivity activity;
	
	FarmTextSendClickListener(FarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(activity.commentInput.getText().toString())) {            
            Toast.makeText(activity, R.string.farm_empty_text,
                    Toast.LENGTH_SHORT).show();
        } else {
            FarmClient.sendText(activity.commentInput.getText().toString());

            // Dialog 2 is shown right after the send call, without waiting for any reply.
            activity.showDialog(2);
        }
         
	}
}
