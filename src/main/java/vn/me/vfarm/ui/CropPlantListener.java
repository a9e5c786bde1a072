/*
 * Validates and sends an order for the selected Hen. The player's money and level are checked
 * first, then the quantity, and only then does sendIntPair send the creature id and quantity.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Hen;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.util.MoneyFormatter;

final class CropPlantListener implements DialogInterface.OnClickListener {
	CropPlantListener(CropActivity activity) {
		this.activity = activity;
	}

	private CropActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String quantityText = this.activity.quantityInput.getText().toString();
		// an empty quantity counts as zero and is rejected below
		int quantity = quantityText.trim().length() > 0 ? MoneyFormatter.parseAmount(quantityText) : 0;
		// the player must afford the item and have reached its level
		int allowed = (((Hen) this.activity.items.get(this.activity.selectedIndex)).creaturePrice <= GameState.currentFarm.money)
				&& (((Hen) this.activity.items.get(this.activity.selectedIndex)).requiredLevel <= GameState.currentFarm.count) ? 1
				: 0;
		// Affordability is tested before the quantity, so a player short of money sees dialog 4
		// even with a blank quantity; for example, a creaturePrice of 50 against money of 40
		// fails.
		if (allowed == 0) {
			this.activity.showDialog(4);
		} else {
			// A quantity of zero or less sends nothing and shows no message.
			allowed = (quantityText.trim().length() > 0) && (quantity > 0) ? 1 : 0;
			if (allowed != 0) {
				this.activity.showLoading();
				FarmClient.sendIntPair(((Hen) this.activity.items.get(this.activity.selectedIndex)).creatureId, quantity);
			}
		}
	}
}
