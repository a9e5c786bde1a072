/*
 * Binds friend rows from FarmData entries. The constructor copies the given list, and removeItem
 * edits that copy and refreshes. getView inflates top_player_item once per row and caches its four
 * child views in a PlayerViewHolder tag. It then fills in the name, the level text built from
 * count, the online icon and the cached avatar bitmap.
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
import vn.me.vfarm.model.FarmData;

/**
 * Adapter for the friends list: name, level line, online dot and avatar for each FarmData row.
 */
final class FriendsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Raw list of FarmData. Any other element type makes the cast in getView throw
     * ClassCastException.
     */
    private ArrayList      items;
    /**
     * Kept alongside the inflater for resource strings and the image cache.
     */
    private Context context;

    /**
     * Keeps its own copy of the list, so removeItem changes only this adapter's rows.
     */
    public FriendsAdapter(Context context, ArrayList list) {
    	this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList(list);
    }

    /**
     * Drops the row and refreshes the list at once; index must be within 0..getCount()-1.
     */
    public void removeItem(int index) {
    	// ArrayList.remove shifts later rows down by one. Removing index 2 of 5 rows leaves 4, and
    	// the old row 3 becomes row 2.
    	items.remove(index);
    	this.notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int index) {
        return items.get(index);
    }

    /**
     * The row position serves as the id, so ids shift after removeItem.
     */
    public final long getItemId(int index) {
        return index;
    }

    public final View getView(int index, View convertView, ViewGroup parent) {
        View v;
        PlayerViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the XML root are not applied.
            v = inflater.inflate(R.layout.top_player_item, null);
            holder = new PlayerViewHolder();
            holder.username = (TextView) v.findViewById(R.id.friend_username);
            holder.avatar = (ImageView) v.findViewById(R.id.friend_avatar);
            holder.status = (TextView) v.findViewById(R.id.friend_status);
            holder.onlineIcon = (ImageView) v.findViewById(R.id.friend_online_icon);
            v.setTag(holder);//put in
        } else {
            v = convertView;
            holder = (PlayerViewHolder) v.getTag();//get out
        }
        FarmData info = (FarmData) items.get(index);
        String status;
        holder.username.setText(info.name);
    	// The level line is formatted from info.count.
    	status = context.getResources().getString(R.string.top_player_level, info.count);
    	holder.status.setText(status);
        // Both branches set the icon, because a recycled row may still show the previous friend's
        // status.
        if (info.online) {
        	holder.onlineIcon.setImageResource(R.drawable.circle_green_icon);
        } 
        else {
        	holder.onlineIcon.setImageResource(R.drawable.circle_grey_icon);
        }
        // Avatars come from the shared image cache with kind 4, the same kind AvatarShopAdapter
        // uses.
        Bitmap bmp = ImageCache.getInstance(context).getBitmap(4, info.avatarId);
        holder.avatar.setImageBitmap(bmp);
        return v;
    }
}
