/*
 * Binds a caller-supplied list of Sprite entries to clothes_item rows that each show a price and
 * an image. Views are recycled through a TextImageViewHolder kept in the view tag. The list is
 * held by reference, so the caller's changes show up after the adapter is notified.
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
import vn.me.vfarm.model.Sprite;

public final class ClothesAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList clothes;
	
	public ClothesAdapter(Context ctx, ArrayList data) {
		mLayoutInflater = LayoutInflater.from(ctx);
		clothes = data;
	}

	@Override
	public final int getCount() {
		return clothes.size();
	}

	@Override
	public final Object getItem(int position) {
		return clothes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// All rows report id 0, so only the position identifies an entry.
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View convertView = view;
		TextImageViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.clothes_item, null);
			holder = new TextImageViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.clothes_money);
			holder.icon = (ImageView) convertView.findViewById(R.id.clothes_img);
			convertView.setTag(holder);
		}
		else {
			holder = (TextImageViewHolder) convertView.getTag();
		}
		
		final Sprite clothesItem = (Sprite) clothes.get(position);
		// The height field supplies the price here. A Sprite with height 0 shows the free label,
		// and any other value is passed through MoneyFormatter.
		if (clothesItem.height == 0) {
			holder.title.setText(R.string.shop_free);
		}
		else {
			holder.title.setText(MoneyFormatter.formatMoney(clothesItem.height));
		}
		// Every bind rewrites both the text and the image, so nothing from the recycled row's
		// earlier entry stays visible.
		holder.icon.setImageBitmap(clothesItem.getBitmap(mLayoutInflater.getContext()));
		return convertView;
	}
}
