/*
 * Confirm handler for the food shop's buy dialog. It reads FoodActivity's amountInput, items and
 * selectedPos at click time and checks the selected Animal against GameState.currentFarm,
 * comparing count with requiredLevel and money with creaturePrice. Only then does it call
 * RequestSender.buyFood with the item's creatureId and the parsed amount.
 */
package vn.me.barn.ui;

import android.content.DialogInterface;

import vn.me.barn.model.Animal;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.net.RequestSender;
import vn.me.vfarm.util.MoneyFormatter;

/**
 * Confirm button for buying food in the amount typed into amountInput.
 */
final class FoodBuyClickListener implements DialogInterface.OnClickListener
{

    private FoodActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String text = activity.amountInput.getText().toString();
        // Blank input counts as 0, so nothing is sent.
        int amount = text.trim().length() > 0 ? MoneyFormatter.parseAmount(text) : 0;
        // Level and money are checked against the selected item's price. Failing either check
        // shows dialog 4.
        if(((Animal)activity.items.get(activity.selectedPos)).requiredLevel <= GameState.currentFarm.count && ((Animal)activity.items.get(activity.selectedPos)).creaturePrice <= GameState.currentFarm.money)
        {
            // A parsed amount of 0 or less, such as input "0", passes the level and money checks
            // but sends nothing and shows no message.
            boolean valid = text.trim().length() > 0 && amount > 0;
            if(valid)
            {
                // As in the other buy handlers, loading is shown before the request goes out.
                activity.showLoading();
                RequestSender.buyFood(((Animal)activity.items.get(activity.selectedPos)).creatureId, amount);
            }
        } else
        {
            activity.showDialog(4);
        }
    }

    FoodBuyClickListener(FoodActivity foodactivity)
    {
        super();
        activity = foodactivity;
    }
}
