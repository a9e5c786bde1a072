/*
 * Fills store rows from a list of Hen entries. Each row shows the entry's name, its feedAmount in
 * the price field, its icon, and its yieldValue in the amount field. A CropRowHolder in the view
 * tag keeps the four child views, so recycled rows skip the lookups.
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
import vn.me.vfarm.model.Hen;

/**
 * Adapter for the store with icon, name, price and amount of each item.
 */
public final class CropStoreAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList      items;

    public CropStoreAdapter(Context context, ArrayList data) {
        inflater = LayoutInflater.from(context);
        // Holds the caller's list by reference, not a copy.
        items = data;
    }
    public final int getCount() {
        return items.size();
    }
    public final Object getItem(int index) {
        return items.get(index);
    }
    public final long getItemId(int index) {
        // All rows report id 0.
        return 0;
    }
    public final View getView(int index, View convertView, ViewGroup parent) {
        View v;
        CropRowHolder holder;
        if (convertView == null) {
            v = inflater.inflate(R.layout.store_item, null);
            holder = new CropRowHolder();
            holder.nameText = (TextView) v.findViewById(R.id.crop_name);
            holder.priceText = (TextView) v.findViewById(R.id.price);
            holder.iconImage = (ImageView) v.findViewById(R.id.crop_img);
            holder.timeText = (TextView) v.findViewById(R.id.amount);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (CropRowHolder) v.getTag();
        }
        Hen data = (Hen) items.get(index);
        holder.nameText.setText(data.creatureName);
        // Appending an empty string turns the int into its decimal text, e.g. 25 becomes "25".
        // Passed as a bare int, setText would read the value as a string resource id.
        holder.priceText.setText(data.feedAmount + "");
        holder.iconImage.setImageBitmap(data.getIcon(inflater.getContext()));
        // yieldValue goes into the view found by R.id.amount.
        holder.timeText.setText(data.yieldValue + "");
        return v;
    }
}
