/*
 * Handles the buy confirmation: shows loading, then requests the avatar at selectedPosition;
 * AvatarShopHandler hides loading on the reply.
 */
package vn.me.vfarm.ui;

import android.content.DialogInterface;

import vn.me.vfarm.model.ShopItem;
import vn.me.vfarm.net.FarmClient;

final class AvatarShopBuyListener implements DialogInterface.OnClickListener {
	AvatarShopBuyListener(AvatarShopActivity activity) {
		this.activity = activity;
	}

	private AvatarShopActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.showLoading();
		// The cast keeps only the low 16 bits of kind, so a kind of 70000 is sent as 4464.
		FarmClient.buyAvatar((short) ((ShopItem) this.activity.items.get(this.activity.selectedPosition)).kind);
	}
}
