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

/**
 * Binds Sprite entries to rows. Each row shows the price and the item's bitmap.
 */
public final class EyeStoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList items;

	public EyeStoreAdapter(Context context, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid
		// unneccessary
		// calls
		// to findViewById() on each row.
		ItemImageHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the view
		// supplied by
		// ListView is null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.clothes_item, null);

			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder = new ItemImageHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.clothes_money);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.clothes_img);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ItemImageHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		Sprite item = (Sprite) items.get(position);
		// A height of 0 shows the free label instead of a formatted amount of zero.
		if (item.height == 0) {
			holder.textView.setText(R.string.shop_free);
		} else {
			holder.textView.setText(MoneyFormatter.formatMoney(item.height));
		}
		holder.imageView.setImageBitmap(item.getBitmap(inflater.getContext()));
		return convertView;
	}

}
