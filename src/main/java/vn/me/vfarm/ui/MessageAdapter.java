/*
 * Shows chat records as disabled rows of sender title and message text, with smileys parsed from
 * the text. ChatFriendsHandler appends new records through addMessage and then calls
 * notifyDataSetChanged.
 */
package vn.me.vfarm.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.TimeRecord;
import vn.me.vfarm.util.TextFormat;

final class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;

	public MessageAdapter(Context context, ArrayList list) {
		this.inflater = LayoutInflater.from(context);
		// The list is copied, so addMessage grows only this adapter's list and not the list the
		// caller passed in, such as the one from ItemListCache.
		this.items = new ArrayList(list);
	}

	public final void addMessage(TimeRecord record) {
		// The new row appears only after notifyDataSetChanged is called.
		this.items.add(record);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions; addMessage only appends, so existing rows keep their ids.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextPairHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_item, null);
			holder = new TextPairHolder();
			holder.firstText = ((TextView) convertView.findViewById(R.id.message_item_usename));
			holder.secondText = ((TextView) convertView.findViewById(R.id.message_item_message_content));
			convertView.setTag(holder);
		} else {
			holder = (TextPairHolder) convertView.getTag();
		}
		TimeRecord record = (TimeRecord) this.items.get(position);
		holder.firstText.setText(record.title);
		// own messages are blue, the friend's are green
		if (record.id == GameState.currentFarm.id)
			holder.firstText.setTextColor(Color.BLUE);
		else {
			holder.firstText.setTextColor(Color.GREEN);
		}
		holder.secondText.setText(TextFormat.parseSmileys(record.description));
		return convertView;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Every row is disabled, so rows ignore taps and cannot be selected.
		return false;
	}
}
