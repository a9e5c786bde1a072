/*
 * Confirm handler for the barn comment dialog. It reads BarnActivity's package-visible
 * commentInput field at click time, so that field must be set before the button can be pressed.
 */
package vn.me.barn.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.vfarm.R;
import vn.me.vfarm.net.FarmClient;

/**
 * Sends the text from commentInput. Empty text only shows a toast and sends nothing.
 */
final class BarnCommentListener implements DialogInterface.OnClickListener
{

    private BarnActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if(TextUtils.isEmpty(activity.commentInput.getText().toString()))
        {
            Toast.makeText(activity, R.string.farm_empty_text, Toast.LENGTH_SHORT).show();
        } else
        {
            FarmClient.sendText(activity.commentInput.getText().toString());
            // Dialog 15 is shown right after sending, without waiting for a server reply.
            activity.showDialog(15);
        }
    }

    /**
     * The activity is kept for the listener's whole life and supplies the input field and the
     * context for both the toast and the dialog.
     */
    BarnCommentListener(BarnActivity a)
    {
        super();
        activity = a;
    }
}
