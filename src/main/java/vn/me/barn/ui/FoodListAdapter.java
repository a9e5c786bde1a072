/*
 * Binds the food shop list. Rows are inflated from animal_item and their child views are cached in
 * a FoodRowHolder tag. Each position is read as an Animal from the caller's list, which is held by
 * reference, so changes show after notifyDataSetChanged. Images come from the shared ImageCache
 * under group 7, keyed by creatureId. The level badge compares requiredLevel with
 * GameState.currentFarm.count each time the row is bound.
 */
package vn.me.barn.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.barn.model.Animal;
import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.util.MoneyFormatter;

/**
 * Adapter for the shop's food list, read as Animal objects. Each row shows name, price and image,
 * plus a level badge when the farm's level is below the food's required level.
 */
public final class FoodListAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy. Every element must be an Animal, or the casts in
	 * getView throw ClassCastException.
	 */
	private ArrayList items;
	/**
	 * Built from the constructor's context. Its getContext() also supplies the resources and the
	 * image cache in getView.
	 */
	private LayoutInflater inflater;

	public FoodListAdapter(Context parent, ArrayList parentItems) {
        inflater = LayoutInflater.from(parent);
        items = parentItems;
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
        // Every row reports id 0, so the adapter gives no stable per-item ids.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        FoodRowHolder holder;
        View view;
        // Child views are looked up once per inflated row and kept in the tag. Recycled rows reuse
        // them.
        if(convertView == null) {
            // Inflated with a null parent, so layout params on the XML root are not applied.
            view = inflater.inflate(R.layout.animal_item, null);
            holder = new FoodRowHolder();
            holder.nameView = (TextView)view.findViewById(R.id.crop_name);
			holder.priceView = (TextView)view.findViewById(R.id.crop_money);
			holder.imageView = (ImageView)view.findViewById(R.id.crop_img);
			holder.levelView = (TextView)view.findViewById(R.id.crop_level);
			holder.levelFrame = (FrameLayout)view.findViewById(R.id.crop_frame_level);
			view.setTag(holder);
        }else {
            view = convertView;
			holder = (FoodRowHolder)view.getTag();
        }
		Animal rowModel = (Animal)items.get(position);
		holder.nameView.setText(rowModel.creatureName);
        // A price of exactly 0 shows the free-item string instead of a formatted amount.
        if(rowModel.creaturePrice == 0)
            holder.priceView.setText(R.string.shop_free);
        else
            holder.priceView.setText("$ " + MoneyFormatter.formatMoney(rowModel.creaturePrice));
        // Read again from the list instead of using rowModel; both refer to the same position.
        Bitmap bitmap = ImageCache.getInstance(inflater.getContext()).getBitmap(7, ((Animal)items.get(position)).creatureId);
        holder.imageView.setImageBitmap(bitmap);
        // Both branches set visibility, because a recycled row may still show the badge from its
        // previous animal.
        if(((Animal)items.get(position)).requiredLevel > GameState.currentFarm.count)
        {
            holder.levelFrame.setVisibility(View.VISIBLE);
            // Example: requiredLevel 5 with count 3 shows the badge, with 5 formatted into
            // crop_level. With count 5 the badge is hidden, because an equal level passes.
            holder.levelView.setText(inflater.getContext().getResources().getString(R.string.crop_level, new Object[] {
                Integer.valueOf(((Animal)items.get(position)).requiredLevel)
            }));
        } else {
            holder.levelFrame.setVisibility(View.GONE);
        }
		return view;
	}

}
