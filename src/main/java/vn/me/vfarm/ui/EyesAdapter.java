/*
 * Feeds a list of Sprite items to an adapter view. Each row shows the sprite's bitmap and its
 * height formatted as money, or the free label when height is zero.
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
import vn.me.vfarm.model.Sprite;
import vn.me.vfarm.util.MoneyFormatter;

public final class EyesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
	 */
	private ArrayList items;

	public EyesAdapter(Context context, ArrayList list) {
		this.inflater = LayoutInflater.from(context);
		this.items = list;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TitleImageHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses its tagged
		// holder, so findViewById does not run on every scroll.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.eyes_item, null);
			holder = new TitleImageHolder();
			holder.textView = ((TextView) convertView.findViewById(R.id.eyes_money));
			holder.imageView = ((ImageView) convertView.findViewById(R.id.eyes_img));
			convertView.setTag(holder);
		} else {
			holder = (TitleImageHolder) convertView.getTag();
		}
		Sprite eyes = (Sprite) this.items.get(position);
		if (eyes.height == 0)
			holder.textView.setText(R.string.shop_free);
		else {
			holder.textView.setText(MoneyFormatter.formatMoney(eyes.height));
		}
		holder.imageView.setImageBitmap(eyes.getBitmap(inflater.getContext()));
		return convertView;
	}
}
