/*
 * Click listener tied to one BarnActivity. The click ignores its view and passes that activity to
 * the static sell helper.
 */
package vn.me.barn.ui;

import android.view.View;

/**
 * Forwards clicks on the animal sell button to BarnActivity.sellSelectedAnimal.
 */
final class BarnSellButtonListener implements View.OnClickListener
{

    private BarnActivity activity;

    @Override
    public final void onClick(View view)
    {
        BarnActivity.sellSelectedAnimal(activity);
    }

    BarnSellButtonListener(BarnActivity a)
    {
        super();
        activity = a;
    }
}
