/*
 * Click listener tied to one BarnActivity at construction. The click ignores its view and calls
 * the activity's static helper with that instance.
 */
package vn.me.barn.ui;

import android.view.View;

/**
 * Forwards clicks on the animal info button to BarnActivity.showAnimalInfo.
 */
final class BarnInfoButtonListener implements View.OnClickListener
{

    private BarnActivity activity;

    @Override
    public final void onClick(View view)
    {
        BarnActivity.showAnimalInfo(activity);
    }

    BarnInfoButtonListener(BarnActivity a)
    {
        super();
        activity = a;
    }
}
