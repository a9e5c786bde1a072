/*
 * List adapter that draws each Holding of a list as a name with count, a count field and an image.
 * Rows are recycled through an InventoryRowHolder kept as the view's tag. An entry with an empty
 * name and creatureId -1 or -2 gets a localized name, which is written back into the held item.
 * Positive ids take their image from ImageCache. Other ids fall back to icons chosen by row
 * position.
 */
package vn.me.barn.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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

public final class InventoryAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;

	public InventoryAdapter(Context context, ArrayList model) {
		inflater = LayoutInflater.from(context);
		items = model;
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
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		InventoryRowHolder rowHolder;
        View view;
		Bitmap bitmap;
		if(convertView == null) {
            view = inflater.inflate(R.layout.inventory_item, null);
            rowHolder = new InventoryRowHolder();
			// The view with id inventory_money receives the item name text.
			rowHolder.nameView = (TextView)view.findViewById(R.id.inventory_money);
			rowHolder.countView = (TextView)view.findViewById(R.id.inventory_count);
			rowHolder.imageView = (ImageView)view.findViewById(R.id.inventory_img);
			view.setTag(rowHolder);
		} else {
            view = convertView;
			rowHolder = (InventoryRowHolder)view.getTag();
		}
		Holding holding = (Holding)items.get(position);
        // A name is filled in only when it is empty. Id -1 gets the normal-food string and id -2
        // the drugs string; other ids with empty names stay empty. The result is stored on the
        // item itself, so later redraws skip the lookup.
        if(TextUtils.isEmpty(holding.item.creatureName))
        {
            if(holding.item.creatureId == -1)
                holding.item.creatureName = inflater.getContext().getResources().getString(R.string.food_normal);
            if(holding.item.creatureId == -2)
                holding.item.creatureName = inflater.getContext().getResources().getString(R.string.drugs);
        }
		// A negative count hides the count. Count 3 gives "Name (3)" and "3", while count -1 gives
		// just "Name" and an empty field. Count 0 still shows "(0)".
		rowHolder.nameView.setText((new StringBuilder()).append(holding.item.creatureName).append(holding.count < 0 ? "" : " (" + holding.count + ")").toString());
		rowHolder.countView.setText(holding.count < 0 ? "" : new StringBuilder().append("").append(holding.count).toString());
		// Only positive creatureIds are looked up in the cache with key 7; zero and negative ids
		// go straight to the fallback icons.
		if(holding.item.creatureId > 0)
            bitmap = ImageCache.getInstance(inflater.getContext()).getBitmap(7, holding.item.creatureId);
        else
            bitmap = null;
        if(bitmap != null)
        {
            rowHolder.imageView.setImageBitmap(bitmap);
        } else
        {
            // Fallback icons follow position, not id: position 0 gets food, position 1 gets
            // medicine, and later positions are cleared so a recycled row keeps no old image. This
            // matches the -1 and -2 entries only when they sit at positions 0 and 1.
            if(position == 0)
                rowHolder.imageView.setImageResource(R.drawable.food);
            if(position == 1)
                rowHolder.imageView.setImageResource(R.drawable.medicine);
            if(position > 1)
                rowHolder.imageView.setImageDrawable(null);
        }
        return view;
	}
}
