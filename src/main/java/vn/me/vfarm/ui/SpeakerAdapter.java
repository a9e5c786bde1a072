/*
 * Shows Mail messages as speaker_item rows that read sender, a space, then body. The adapter keeps
 * its own copy of the list, so clear and removeAt change only that copy. Neither method notifies
 * the view, so the caller must call notifyDataSetChanged for the change to show.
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

final class SpeakerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList messages;

    public SpeakerAdapter(Context context, ArrayList data) {
        inflater = LayoutInflater.from(context);
        // Because of the copy, later changes to the source list never reach this adapter.
        messages = new ArrayList(data);
    }

	public final void clear() {
        messages.clear();
	}

	/**
	 * Removal is by position, and later items shift down one place. An index outside 0 to size - 1
	 * throws IndexOutOfBoundsException.
	 */
	public final void removeAt(int index) {
        messages.remove(index);
	}

    public final int getCount() {
        return messages.size();
    }

    public final Object getItem(int position) {
        return messages.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
    	View convertView = view;
    	MessageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.speaker_item, null);
            holder = new MessageHolder();
            holder.messageView = (TextView) convertView.findViewById(R.id.message);
            convertView.setTag(holder);
        }
        else {
        	holder = (MessageHolder) convertView.getTag();
        }
        
        final Mail msg = (Mail) messages.get(position);
        // A null entry leaves a recycled row showing its earlier text, because the text is not
        // reset.
        if (msg != null) {
            holder.messageView.setText(msg.sender + " " + msg.body);
        }
        
        return convertView;
    }
}
