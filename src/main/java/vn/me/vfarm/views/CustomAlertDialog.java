/*
 * Dialog themed with R.style.Dialog that keeps references to its title view and to a DialogViews
 * holder, so title and message text can be changed after building. Both setters silently do
 * nothing until those references are set.
 */
package vn.me.vfarm.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import vn.me.vfarm.R;

public final class CustomAlertDialog extends Dialog {
    
    private TextView titleView;
    private DialogViews dialogViews;
    
    public CustomAlertDialog(Context context) {
        super(context, R.style.Dialog);
    }
    
    public final void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
    
    public final void setTitleText(String text) {
        if (this.titleView != null) {
            this.titleView.setText(text);
        }
    }

    public final void setDialogViews(DialogViews dialogViews) {
        this.dialogViews = dialogViews;
    }
    
    public final void setMessageText(String text) {
        if (this.dialogViews != null && this.dialogViews.messageView != null) {
            this.dialogViews.messageView.setText(text);
        }
    }
    
}
