/*
 * Confirms a fertilizer purchase. If the selected Fertilizer's required level is above the farm's
 * count or its price is above the farm's money, dialog 4 is shown. Otherwise a positive quantity
 * sends the item id and the quantity after the loading indicator appears.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Fertilizer;
import vn.me.vfarm.util.MoneyFormatter;

final class FertilizerBuyListener implements DialogInterface.OnClickListener {
	private FertilizerActivity activity;
	
	FertilizerBuyListener(FertilizerActivity aActivity) {
		activity = aActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		String input = activity.quantityInput.getText().toString();
		// empty or non-numeric input gives -1 and buys nothing
		final int quantity = MoneyFormatter.parseAmount(input);
		boolean valid = (((Fertilizer) activity.items.get(activity.selectedIndex)).requiredLevel <= GameState.currentFarm.count && ((Fertilizer) activity.items.get(activity.selectedIndex)).creaturePrice <= GameState.currentFarm.money);
		if (!valid) {
			activity.showDialog(4);
		}
		else {
			// Blank text or a quantity of 0 ends here with nothing sent and no message shown.
			valid = (input.trim().length() > 0) && (quantity > 0);
			if (valid) {
				activity.showLoading();
				FarmClient.sendIntPair(((Fertilizer) activity.items.get(activity.selectedIndex)).creatureId, quantity);
			}
		}		
	}
	
}
