/*
 * Dialog button handler for buying the selected crop in FlowerActivity. It reads the typed
 * quantity and checks the crop's price and required level against the current farm. It then either
 * shows dialog 4 or shows loading and sends the crop id with the quantity through FarmClient.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Hen;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.util.MoneyFormatter;

final class FlowerBuyClickListener implements DialogInterface.OnClickListener {
    private FlowerActivity activity;

    FlowerBuyClickListener(FlowerActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int index) {
        String amountStr = activity.quantityInput.getText().toString();
        // Blank or whitespace-only input counts as 0 without calling the parser, e.g. "  " gives
        // 0.
        int amount = amountStr.trim().length() > 0 ? MoneyFormatter.parseAmount(amountStr) : 0;
        // Buying needs the price within the farm's money and the level within its level;
        // otherwise dialog 4 shows.
        boolean enough = ((Hen) activity.crops.get(activity.selectedIndex)).creaturePrice <= GameState.currentFarm.money &&
                				((Hen) activity.crops.get(activity.selectedIndex)).requiredLevel <= GameState.currentFarm.count;
        if (!enough) {
            // not enough level/money to buy this item
            activity.showDialog(4);
        } else {
            // Blank text or an amount of 0 or less sends nothing and shows nothing.
            boolean validInput = amountStr.trim().length() > 0 && amount > 0;
            if (validInput) {
                activity.showLoading();
                // Loading is shown before sending, so progress is visible while the request is
                // out.
                FarmClient.sendIntPair(((Hen) activity.crops.get(activity.selectedIndex)).creatureId, amount);
            }
        }
    }
}
