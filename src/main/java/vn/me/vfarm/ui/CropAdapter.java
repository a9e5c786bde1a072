/*
 * Builds crop shop rows. Each Hen from the caller's list fills a crop_item layout with its name,
 * price, icon, quality, grow time, amount, unit price, income and, when the farm's level is too
 * low, a required-level badge. Rows are recycled through a CropHolder in the view tag, so each
 * bind rewrites every field. The list is held by reference, and the level check reads
 * GameState.currentFarm at bind time, not when the adapter is built.
 */
package vn.me.vfarm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Hen;

public final class CropAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList crops;
	
	public CropAdapter(Context ctx, ArrayList data) {
		mLayoutInflater = LayoutInflater.from(ctx);
		crops = data;
	}

	@Override
	public final int getCount() {
		return crops.size();
	}

	@Override
	public final Object getItem(int position) {
		return crops.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so only the position identifies an entry.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CropHolder holder;
		// The ten views are looked up only when a row is first inflated, and later binds read them
		// from the tag.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.crop_item, null);
			holder = new CropHolder();
			holder.nameView = (TextView) view.findViewById(R.id.crop_name);
			holder.moneyView = (TextView) view.findViewById(R.id.crop_money);
			holder.totalMoneyView = (TextView) view.findViewById(R.id.crop_total_money);
			holder.amountView = (TextView) view.findViewById(R.id.crop_sluong);
			holder.timeView = (TextView) view.findViewById(R.id.crop_time);
			holder.harvestView = (TextView) view.findViewById(R.id.crop_thu_hoach);
			holder.moneyUnitView = (TextView) view.findViewById(R.id.crop_money_unit);
			holder.levelView = (TextView) view.findViewById(R.id.crop_level);
			holder.imageView = (ImageView) view.findViewById(R.id.crop_img);
			holder.levelFrame = (FrameLayout) view.findViewById(R.id.crop_frame_level);
			view.setTag(holder);
		}
		else {
			holder = (CropHolder) view.getTag();
		}
		
		final Hen crop = (Hen) crops.get(position);
		
		holder.nameView.setText(crop.creatureName);
		// A price of 0 shows the free label instead of "$ 0".
		if (crop.creaturePrice == 0) {
			holder.moneyView.setText(R.string.shop_free);
		}
		else {
			holder.moneyView.setText("$ " + MoneyFormatter.formatMoney(crop.creaturePrice));
		}
		
		holder.imageView.setImageBitmap(crop.getIcon(mLayoutInflater.getContext()));
		holder.harvestView.setText(mLayoutInflater.getContext().getResources().getString(R.string.crop_type, crop.quality));
		// Grow time is shown in hours: growDays 2 and growHours 5 give 2 * 24 + 5 = 53.
		holder.timeView.setText(mLayoutInflater.getContext().getResources().getString(R.string.crop_grown_time, crop.growHours + crop.growDays * 24));
		// priceTier fills the amount text and feedAmount the unit price, and the next line
		// multiplies the two.
		holder.amountView.setText(mLayoutInflater.getContext().getResources().getString(R.string.crop_amount, crop.priceTier));
		holder.moneyUnitView.setText(mLayoutInflater.getContext().getResources().getString(R.string.crop_unit_price, crop.feedAmount));
		// Income is priceTier times feedAmount, formatted as money: 20 units at 150 give 3000.
		holder.totalMoneyView.setText(mLayoutInflater.getContext().getResources().getString(R.string.crop_income, MoneyFormatter.formatMoney(crop.priceTier * crop.feedAmount)));
		
		// The badge shows only when requiredLevel is strictly above the farm's count, so level 5
		// against count 5 hides it. The GONE branch is needed because a recycled row may still
		// show a badge from an earlier crop.
		if (crop.requiredLevel > GameState.currentFarm.count) {
			holder.levelFrame.setVisibility(View.VISIBLE);
			holder.levelView.setText(mLayoutInflater.getContext().getResources().getString(R.string.crop_level, crop.requiredLevel));
		}
		else {
			holder.levelFrame.setVisibility(View.GONE);
		}
		
		return view;
	}
	
}
