package vn.me.barn.ui;

import android.view.View;

/**
 * Forwards clicks on the first barn button to BarnActivity.handleFirstButton.
 */
final class BarnFirstButtonListener implements View.OnClickListener
{

    private BarnActivity activity;

    @Override
    public final void onClick(View view)
    {
        BarnActivity.showAnimalInfo(activity);
    }

    BarnFirstButtonListener(BarnActivity a)
    {
        super();
        activity = a;
    }
}
