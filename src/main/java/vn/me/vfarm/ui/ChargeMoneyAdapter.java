/*
 * Lists charge packages as single text rows, one per package, each showing the package's title,
 * and reuses inflated rows through a LabelHolder kept in the view tag.
 */
package vn.me.vfarm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.ChargePackage;

/**
 * List adapter that shows each ChargePackage's title as a single text row.
 */
final class ChargeMoneyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList      items;

    public ChargeMoneyAdapter(Context context, ArrayList data) {
        inflater = LayoutInflater.from(context);
        // Takes a copy of the given list, so later changes to the caller's list do not reach this
        // adapter; a null list throws here.
        items = new ArrayList(data);
    }
    public final int getCount() {
        return items.size();
    }
    public final Object getItem(int index) {
        return items.get(index);
    }
    public final long getItemId(int index) {
        // The row position doubles as its id.
        return index;
    }
    public final View getView(int index, View convertView, ViewGroup parent) {
        View v;
        LabelHolder holder;
        // A new row is inflated and tagged only when there is none to recycle.
        if (convertView == null) {
            v = inflater.inflate(R.layout.charge_money_item, null);
            holder = new LabelHolder();
            holder.textView = (TextView) v.findViewById(R.id.charge_money_text);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (LabelHolder) v.getTag();
        }
        // Elements must be ChargePackage instances, or the cast throws.
        ChargePackage data = (ChargePackage) items.get(index);
        holder.textView.setText(data.title);
        return v;
    }
}
