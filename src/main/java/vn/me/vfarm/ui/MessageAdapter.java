package vn.me.vfarm.ui;

import android.content.Context;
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

/**
 * Shows chat records as a name line and a message line.
 */
final class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;

	public MessageAdapter(Context paramContext, ArrayList paramArrayList) {
		this.inflater = LayoutInflater.from(paramContext);
		// The list is copied, so addMessage never changes the caller's list.
		this.items = new ArrayList(paramArrayList);
	}

	/**
	 * Only adds to the list; the caller must call notifyDataSetChanged for the row to appear.
	 */
	public final void addMessage(TimeRecord paramMessage) {
		this.items.add(paramMessage);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// The row id is simply the position.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		TextPairHolder localTextPairHolder;
		// A row is inflated only once; later binds reuse it and take the holder from its tag.
		if (paramView == null) {
			paramView = inflater.inflate(R.layout.message_item, null);
			localTextPairHolder = new TextPairHolder();
			localTextPairHolder.firstText = ((TextView) paramView.findViewById(R.id.message_item_usename));
			localTextPairHolder.secondText = ((TextView) paramView.findViewById(R.id.message_item_message_content));
			paramView.setTag(localTextPairHolder);
		} else {
			localTextPairHolder = (TextPairHolder) paramView.getTag();
		}
		TimeRecord localMessage = (TimeRecord) this.items.get(paramInt);
		localTextPairHolder.firstText.setText(localMessage.title);
		// own messages are blue, the friend's are green
		if (localMessage.id == GameState.currentFarm.id)
			localTextPairHolder.firstText.setTextColor(-16776961);
		else {
			localTextPairHolder.firstText.setTextColor(-16711936);
		}
		// The description is passed through TextFormat before display.
		localTextPairHolder.secondText.setText(TextFormat.parseSmileys(localMessage.description));
		return paramView;
	}

	/**
	 * Every row is disabled, so rows cannot be clicked or selected.
	 */
	@Override
	public final boolean isEnabled(int paramInt) {
		return false;
	}
}
