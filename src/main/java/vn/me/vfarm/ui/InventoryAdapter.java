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
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.model.Holding;

/**
 * Binds Holding entries to inventory rows, with icons taken from the image cache under type 5.
 */
public final class InventoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList items;

	public InventoryAdapter(Context context, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		// items must be non-null. The list is kept by reference, not copied.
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
		ShopItemHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the view
		// supplied by
		// ListView is null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inventory_item, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ShopItemHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.inventory_money);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.inventory_img);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.inventory_count);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ShopItemHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		Holding item = (Holding) items.get(position);
		holder.title.setText(item.item.creatureName);
		// A negative count shows an empty label. For example, 3 shows "3" and -1 shows nothing.
		holder.subtitle.setText(item.count < 0 ? "" : "" + item.count);
		holder.icon.setImageBitmap(ImageCache.getInstance(inflater.getContext())
				.getBitmap(5, item.item.creatureId));
		return convertView;
	}
}
