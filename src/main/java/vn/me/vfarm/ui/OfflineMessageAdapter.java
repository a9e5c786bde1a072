package vn.me.vfarm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.Mail;

/**
 * Lists Mail objects as a single text line each: the sender, a space, then the body. The
 * constructor copies the given list, so clear and removeItem act only on the adapter's own copy,
 * and the caller must call notifyDataSetChanged to show the change. Rows are inflated from
 * offline_message_item and reused through an OfflineMessageHolder kept in the view's tag.
 */
final class OfflineMessageAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  private ArrayList items;

  public OfflineMessageAdapter(Context context, ArrayList list)
  {
    this.inflater = LayoutInflater.from(context);
    // A shallow copy: the caller's list and this one change independently.
    this.items = new ArrayList(list);
  }

  public final void clear()
  {
    this.items.clear();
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
    // Row ids equal positions, so they are renumbered whenever an item is removed.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    OfflineMessageHolder holder;
    if (convertView == null)
    {
      view = this.inflater.inflate(R.layout.offline_message_item, null);
      holder = new OfflineMessageHolder();
      holder.title = ((TextView)view.findViewById(R.id.message));
      view.setTag(holder);
    }
    else
    {
      holder = (OfflineMessageHolder)convertView.getTag();
      view = convertView;
    }
    Mail mail = (Mail)this.items.get(position);
    // A null mail skips setText, so a reused row keeps whatever it showed before.
    if (mail != null)
      holder.title.setText(mail.sender + " " + mail.body);
    return view;
  }

  public final void removeItem(int position)
  {
    // Removing shifts later rows up by one; a bad index throws IndexOutOfBoundsException.
    this.items.remove(position);
  }
}
