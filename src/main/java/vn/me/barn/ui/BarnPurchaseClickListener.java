/*
 * Dialog button handler that sends a feed request for the BarnActivity's selectedAnimal with its
 * foodId, then plays the money sound. Both values are read at click time, so they must be set
 * before the dialog can be clicked.
 */
package vn.me.barn.ui;

import android.content.DialogInterface;

import vn.me.vfarm.R;
import vn.me.vfarm.net.RequestSender;
import vn.me.vfarm.util.SoundPlayer;

final class BarnPurchaseClickListener implements DialogInterface.OnClickListener
{

    private BarnActivity barnActivity;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        RequestSender.feedWithFood(barnActivity.selectedAnimal, barnActivity.foodId);
        SoundPlayer.getInstance(barnActivity).play(R.raw.money);
    }

    BarnPurchaseClickListener(BarnActivity barnactivity)
    {
        super();
        barnActivity = barnactivity;
    }
}
