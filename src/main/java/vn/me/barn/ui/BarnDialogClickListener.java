package vn.me.barn.ui;

import android.content.DialogInterface;

/**
 * Dialog button that leaves the control view's current mode, whichever button was pressed.
 */
final class BarnDialogClickListener implements DialogInterface.OnClickListener
{

    private BarnActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.controlBarnView.clearChecked();
    }

    BarnDialogClickListener(BarnActivity a)
    {
        super();
        activity = a;
    }
}
