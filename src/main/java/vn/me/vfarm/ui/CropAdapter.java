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
	private LayoutInflater mLayoutInflator;
	private ArrayList crops;
	
	public CropAdapter(Context ctx, ArrayList data) {
		mLayoutInflator = LayoutInflater.from(ctx);
		// Keeps the caller's list rather than a copy, so edits show after notifyDataSetChanged.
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
		// Every item reports id 0, so callers must tell items apart by position.
		return 0;
	}

	public final View getView(int position, View v, ViewGroup group) {
		View v2 = v;
		CropHolder holder;
		if (v2 == null) {
			v2 = mLayoutInflator.inflate(R.layout.crop_item, null);
			holder = new CropHolder();
			holder.nameView = (TextView) v2.findViewById(R.id.crop_name);
			holder.moneyView = (TextView) v2.findViewById(R.id.crop_money);
			holder.totalMoneyView = (TextView) v2.findViewById(R.id.crop_total_money);
			holder.amountView = (TextView) v2.findViewById(R.id.crop_sluong);
			holder.timeView = (TextView) v2.findViewById(R.id.crop_time);
			holder.harvestView = (TextView) v2.findViewById(R.id.crop_thu_hoach);
			holder.moneyUnitView = (TextView) v2.findViewById(R.id.crop_money_unit);
			holder.levelView = (TextView) v2.findViewById(R.id.crop_level);
			holder.imageView = (ImageView) v2.findViewById(R.id.crop_img);
			holder.levelFrame = (FrameLayout) v2.findViewById(R.id.crop_frame_level);
			v2.setTag(holder);
		}
		else {
			holder = (CropHolder) v2.getTag();
		}
		
		final Hen crop = (Hen) crops.get(position);
		
		holder.nameView.setText(crop.creatureName);
		// A price of 0 shows the free label instead of a dollar amount.
		if (crop.creaturePrice == 0) {
			holder.moneyView.setText(R.string.shop_free);
		}
		else {
			holder.moneyView.setText("$ " + MoneyFormatter.formatMoney(crop.creaturePrice));
		}
		
		holder.imageView.setImageBitmap(crop.getIcon(mLayoutInflator.getContext()));
		holder.harvestView.setText(mLayoutInflator.getContext().getResources().getString(R.string.crop_type, ((Hen) crops.get(position)).quality));
		// Grow time is shown in hours as growHours plus growDays times 24. For example, 2 days and
		// 5 hours gives 53.
		holder.timeView.setText(mLayoutInflator.getContext().getResources().getString(R.string.crop_grown_time, ((Hen) crops.get(position)).growHours + ((Hen) crops.get(position)).growDays * 24));
		holder.amountView.setText(mLayoutInflator.getContext().getResources().getString(R.string.crop_amount, ((Hen) crops.get(position)).priceTier));
		holder.moneyUnitView.setText(mLayoutInflator.getContext().getResources().getString(R.string.crop_unit_price, ((Hen) crops.get(position)).feedAmount));
		// Income is priceTier times feedAmount, formatted as money. For example, 10 times 3 gives
		// 30.
		holder.totalMoneyView.setText(mLayoutInflator.getContext().getResources().getString(R.string.crop_income, MoneyFormatter.formatMoney(((Hen) crops.get(position)).priceTier * ((Hen) crops.get(position)).feedAmount)));
		
		// Locked crops show the level overlay. The else branch hides it again, so a recycled row
		// does not keep it.
		if (((Hen) crops.get(position)).requiredLevel > GameState.currentFarm.count) {
			holder.levelFrame.setVisibility(View.VISIBLE);
			holder.levelView.setText(mLayoutInflator.getContext().getResources().getString(R.string.crop_level, ((Hen) crops.get(position)).requiredLevel));
		}
		else {
			holder.levelFrame.setVisibility(View.GONE);
		}
		
		return v2;
	}
	
}
