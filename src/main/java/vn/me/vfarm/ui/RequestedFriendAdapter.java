/*
 * Lists friend requests as Mail entries, each row showing the sender, a space, then the body. The
 * adapter owns a copy of the list and lets callers clear it or remove one entry. Rows reuse their
 * text view through a SingleTextHolder in the view tag.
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
import vn.me.vfarm.model.Mail;

final class RequestedFriendAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList      items;
    
    public RequestedFriendAdapter(Context context, ArrayList list) {
        inflater = LayoutInflater.from(context);
        // Copies the list, so removing entries here leaves the caller's list untouched.
        items = new ArrayList(list);
    }
    
    /**
     * Unlike FriendsAdapter, clear and removeItem do not notify the list; call
     * notifyDataSetChanged afterwards for rows to update.
     */
    public void clear() {
    	items.clear();
    }
        
    public void removeItem(int index) {
    	// Removes by position and shifts later entries down one; an index outside 0..size-1 throws
    	// IndexOutOfBoundsException.
    	items.remove(index);
    }

    public final int getCount() {
        return items.size();
    }
    
    public final Object getItem(int index) {
        return items.get(index);
    }
    
    public final long getItemId(int index) {
        // Ids are positions, so after removeItem every later row's id drops by one.
        return index;
    }
    
    public final View getView(int index, View convertView, ViewGroup parent) {
        View v;
        SingleTextHolder holder;
        if (convertView == null) {
            v           = inflater.inflate(R.layout.requested_friend_item, null);
            holder      = new SingleTextHolder();
            holder.textView = (TextView) v.findViewById(R.id.message);
            v.setTag(holder);
        } 
        else {
            v   = convertView;
            holder = (SingleTextHolder) v.getTag();
        }
        Mail data = (Mail) items.get(index);
        // A null entry skips setText, so a recycled row keeps the text it had before.
        if (data != null) {
        	holder.textView.setText(data.sender + " " + data.body);
        }
        return v;
    }
}
