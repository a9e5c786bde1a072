/*
 * Backs the avatar shop list: each row shows one ShopItem's picture and its price, or the free
 * label when the price is 0. The picture comes from ImageCache with group 4 and the item's kind.
 * Rows reuse their inflated views through a TextImageHolder kept in the view tag.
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
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.model.ShopItem;
import vn.me.vfarm.util.MoneyFormatter;

/**
 * Adapter for avatar store with price and avatar picture.
 */
public final class AvatarShopAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList      items;

    public AvatarShopAdapter(Context context, ArrayList data) {
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself rather than a copy, so changes the caller makes show up
        // on the next redraw. Every element must be a ShopItem, or getView fails on the cast.
        items = data;
    }
    public final int getCount() {
        return items.size();
    }
    public final Object getItem(int index) {
        return items.get(index);
    }
    public final long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    public final View getView(int index, View convertView, ViewGroup parent) {
        View v;
        TextImageHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // two child views are cached in a holder tag; later reuse then skips findViewById.
        if (convertView == null) {
            v = inflater.inflate(R.layout.avatar_shop_item, null);
            holder = new TextImageHolder();
            holder.textView = (TextView) v.findViewById(R.id.avatar_money);
            holder.imageView = (ImageView) v.findViewById(R.id.avatar_img);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (TextImageHolder) v.getTag();
        }
        ShopItem data = (ShopItem) items.get(index);
        if (data.price == 0) {
            holder.textView.setText(R.string.shop_free);
        } else {
            // Non-zero prices get a dollar sign and a space before the formatted amount.
            holder.textView.setText("$ " + MoneyFormatter.formatMoney(data.price));
        }
        holder.imageView.setImageBitmap(ImageCache.getInstance(
                inflater.getContext()).getBitmap(
                4, data.kind));
        return v;
    }
}
