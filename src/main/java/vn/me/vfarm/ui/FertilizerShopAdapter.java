/*
 * Lists Fertilizer entries from the caller's list as fertilizer_shop_item rows with name, price,
 * icon and description. Rows are recycled through a FertilizerShopItemHolder kept in the view tag,
 * and each bind rewrites all four views so nothing from a previous entry remains. The list is held
 * by reference, so changes made by the caller appear only after the adapter is notified.
 */
package vn.me.vfarm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.model.Fertilizer;

public final class FertilizerShopAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList fertilizers;
	
	public FertilizerShopAdapter(Context ctx, ArrayList data) {
		mLayoutInflater = LayoutInflater.from(ctx);
		fertilizers = data;
	}

	 public final int getCount() {
		 return fertilizers.size();
	 }

	 public final Object getItem(int position) {
		 return fertilizers.get(position);
	 }

	 /**
	  * Every row reports id 0, so only the position identifies an entry.
	  */
	 public final long getItemId(int position) {
		 return 0;
	 }

	 public final View getView(int position, View view, ViewGroup parent) {
		 View convertView = view;
		 FertilizerShopItemHolder holder;
		 // Each view is looked up only when a row is first inflated, and recycled rows take their
		 // holder back from the tag.
		 if (convertView == null) {
			 convertView = mLayoutInflater.inflate(R.layout.fertilizer_shop_item, null);
			 holder = new FertilizerShopItemHolder();
			 holder.nameView = (TextView) convertView.findViewById(R.id.fertilizer_name);
			 holder.moneyView = (TextView) convertView.findViewById(R.id.fertilizer_money);
			 holder.descriptionView = (TextView) convertView.findViewById(R.id.fertilizer_description);
			 holder.imageView = (ImageView) convertView.findViewById(R.id.fertilizer_img);
			 convertView.setTag(holder);
		 }
		 else {
			 holder = (FertilizerShopItemHolder) convertView.getTag();
		 }
		 
		 final Fertilizer fertilizer = (Fertilizer) fertilizers.get(position);
			
		 holder.nameView.setText(fertilizer.creatureName);
		 // A price of 0 shows the free label. Any other price is prefixed with "$ ", so 2500 shows
		 // "$ " followed by the formatted 2500.
		 if (fertilizer.creaturePrice == 0) {
			 holder.moneyView.setText(R.string.shop_free);
		 }
		 else {
			 holder.moneyView.setText("$ " + MoneyFormatter.formatMoney(fertilizer.creaturePrice));
		 }
		
		 // The icon comes from the Fertilizer itself using the inflater's context, and its label
		 // field supplies the description.
		 holder.imageView.setImageBitmap(fertilizer.getIcon(mLayoutInflater.getContext()));
		 holder.descriptionView.setText(fertilizer.label);
		 
		 return convertView;
	 }
}
