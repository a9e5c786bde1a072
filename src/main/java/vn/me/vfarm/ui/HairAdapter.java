/*
 * Shows a list of hair choices backed by Sprite objects, each row with a price and an image. Rows
 * are inflated from hair_item once and then reused through a TextImageViewHolder stored in the
 * view's tag. The price comes from the sprite's height field, where 0 shows the free label. The
 * image comes from ImageCache type 1, keyed by the sprite's imageId.
 */
package vn.me.vfarm.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.model.Sprite;
import vn.me.vfarm.util.MoneyFormatter;

public final class HairAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  /**
   * Kept by reference, so the owner's changes to this list show once notifyDataSetChanged is
   * called.
   */
  private ArrayList items;

  public HairAdapter(Context context, ArrayList items)
  {
    this.inflater = LayoutInflater.from(context);
    this.items = items;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // Every row reports id 0, so ids can't tell rows apart.
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    TextImageViewHolder holder;
    // New rows look up their views once and keep them in the tag; recycled rows read the holder
    // back and skip findViewById.
    if (convertView == null)
    {
      view = this.inflater.inflate(R.layout.hair_item, null);
      holder = new TextImageViewHolder();
      holder.title = ((TextView)view.findViewById(R.id.hair_money));
      holder.icon = ((ImageView)view.findViewById(R.id.hair_img));
      view.setTag(holder);
    }
    else
    {
      holder = (TextImageViewHolder)convertView.getTag();
      view = convertView;
    }
    Sprite sprite = (Sprite)this.items.get(position);
    // Example: height 0 shows shop_free, while height 1500 is passed to formatMoney for display.
    if (sprite.height == 0)
      holder.title.setText(R.string.shop_free);
    else
      holder.title.setText(MoneyFormatter.formatMoney(sprite.height));
    // The bitmap is looked up again on every bind, recycled rows included.
    Bitmap bitmap = ImageCache.getInstance(this.inflater.getContext()).getBitmap(1, sprite.imageId);
    holder.icon.setImageBitmap(bitmap);
    return view;
  }
}
