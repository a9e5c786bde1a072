/*
 * Dialog button handler that buys the animal at the activity's selectedPos. If the farm's count
 * reaches the animal's requiredLevel and its money covers creaturePrice, it shows loading, sends
 * buyAnimal with the creatureId and plays the money sound; otherwise it shows dialog 4.
 */
package vn.me.barn.ui;

import android.content.DialogInterface;

import vn.me.barn.model.Animal;
import vn.me.vfarm.R;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.util.SoundPlayer;

final class AnimalBuyClickListener implements DialogInterface.OnClickListener
{

    private AnimalActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Both limits are inclusive: requiredLevel 5 passes with count 5, and price 100 passes
        // with money 100.
        if(((Animal)activity.items.get(activity.selectedPos)).requiredLevel <= GameState.currentFarm.count && ((Animal)activity.items.get(activity.selectedPos)).creaturePrice <= GameState.currentFarm.money)
        {
            activity.showLoading();
            FarmClient.buyAnimal(((Animal)activity.items.get(activity.selectedPos)).creatureId);
            SoundPlayer.getInstance(activity).play(R.raw.money);
        } else
        {
            activity.showDialog(4);
        }
    }

    AnimalBuyClickListener(AnimalActivity animalactivity)
    {
        super();
        activity = animalactivity;
    }
}
