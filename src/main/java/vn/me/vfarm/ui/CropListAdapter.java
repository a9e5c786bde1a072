/*
 * Adapts a list of Hen objects to crop_item rows for a list view. getView inflates a row only when
 * no recycled view is given and keeps its child views in an ItemViewHolder tag, so recycled rows
 * skip the findViewById lookups. Each call then fills every field from the item at that position,
 * formatting prices and counts through string resources and MoneyFormatter. The level frame
 * appears only when the item's requiredLevel exceeds GameState.currentFarm.count.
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
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Hen;
import vn.me.vfarm.util.MoneyFormatter;

public final class CropListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Raw list read by position. Each entry must be a Hen, since getView casts it without a check.
     */
    private ArrayList items;

    public CropListAdapter(Context context, ArrayList items) {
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
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;

        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.crop_item, null);

            viewHolder = new ItemViewHolder();            
            viewHolder.titleText = ((TextView) view
                    .findViewById(R.id.crop_name));
            viewHolder.subtitleText = ((TextView) view
                    .findViewById(R.id.crop_money));
            viewHolder.countText = ((TextView) view
                    .findViewById(R.id.crop_total_money));

            viewHolder.valueText = ((TextView) view
                    .findViewById(R.id.crop_sluong));
            viewHolder.detailText = ((TextView) view
                    .findViewById(R.id.crop_time));
            viewHolder.levelText = ((TextView) view
                    .findViewById(R.id.crop_thu_hoach));
            viewHolder.statusText = ((TextView) view
                    .findViewById(R.id.crop_money_unit));

            viewHolder.extraText = ((TextView) view
                    .findViewById(R.id.crop_level));
            viewHolder.iconImage = ((ImageView) view
                    .findViewById(R.id.crop_img));

            viewHolder.container = (FrameLayout) view
                    .findViewById(R.id.crop_frame_level);

            // The holder is kept as the view's tag so a recycled convertView can reuse it without
            // new lookups.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ItemViewHolder) view.getTag();
            
        }
        
        Hen item = (Hen) items.get(position);
        viewHolder.titleText.setText(item.creatureName);
 
        // A price of zero shows the free label instead of an amount. For example, 1500 shows "$ "
        // followed by formatMoney(1500).
        if (item.creaturePrice == 0) {
            viewHolder.subtitleText.setText(R.string.shop_free);
        } else {
            viewHolder.subtitleText.setText("$ " + MoneyFormatter.formatMoney(item.creaturePrice));
        }

        // getIcon is called on every bind; this adapter keeps no icon cache of its own.
        viewHolder.iconImage.setImageBitmap(item.getIcon(inflater.getContext()));
        viewHolder.levelText.setText(inflater.getContext().getResources()
                .getString(R.string.crop_type, item.quality));
        
        int hours = item.growHours;
        int days = item.growDays;
        // Grow time is shown in hours only. For example, 2 days and 5 hours give 5 + 2 * 24 = 53.
        int totalHours = hours + days * 24;
        viewHolder.detailText.setText(inflater.getContext().getResources()
                .getString(R.string.crop_grown_time, totalHours));

        viewHolder.valueText.setText(inflater.getContext().getResources()
                .getString(R.string.crop_amount, item.priceTier));
        viewHolder.statusText.setText(inflater.getContext().getResources()
                .getString(R.string.crop_unit_price, item.feedAmount));

        // Income is priceTier times feedAmount, then formatted. For example, 10 and 3 give
        // formatMoney(30).
        viewHolder.countText.setText(inflater.getContext().getResources()
                .getString(R.string.crop_income, 
                		MoneyFormatter.formatMoney(item.priceTier * item.feedAmount)));        

        // The test is strictly greater, so an item whose requiredLevel equals currentFarm.count
        // counts as unlocked and its level frame is hidden.
        if ( item.requiredLevel > GameState.currentFarm.count) {
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.extraText.setText(inflater.getContext().getResources()
                    .getString(R.string.crop_level, item.requiredLevel));
        } else {
            // Set to GONE explicitly, because a recycled row may still show the frame from a
            // previous item.
            viewHolder.container.setVisibility(View.GONE);
        }

        return view;
    }

}
