package vn.me.barn.ui;

import android.view.View;

/**
 * Forwards clicks on the second barn button to BarnActivity.handleSecondButton.
 */
final class BarnSecondButtonListener implements View.OnClickListener
{

    private BarnActivity activity;

    @Override
    public final void onClick(View view)
    {
        BarnActivity.sellSelectedAnimal(activity);
    }

    BarnSecondButtonListener(BarnActivity a)
    {
        super();
        activity = a;
    }
}
