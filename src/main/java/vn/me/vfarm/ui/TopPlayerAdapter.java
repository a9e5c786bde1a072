/*
 * Renders a ranking of FarmData players in top_player_item rows with name, level text, an online
 * dot and an avatar from the ImageCache. It copies the list it is given and offers no way to
 * change that copy, so the ranking stays fixed for the adapter's lifetime. Views are recycled
 * through a TopPlayerViewHolder kept in the tag.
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

final class TopPlayerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList players;
	private Context context;
	
	public TopPlayerAdapter(Context c, ArrayList data) {
		context = c;
		inflater = LayoutInflater.from(c);
		players = new ArrayList(data);
	}

	@Override
	public final int getCount() {
		return players.size();
	}

	@Override
	public final Object getItem(int position) {
		return players.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they match the copied list's order.
		return position;
	}

	@Override
	public final View getView(int position, View cv, ViewGroup parent) {
		View convertView = cv;
		TopPlayerViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.top_player_item, null);
			holder = new TopPlayerViewHolder();
			holder.usernameView = (TextView) convertView.findViewById(R.id.friend_username);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.friend_avatar);
			holder.statusView = (TextView) convertView.findViewById(R.id.friend_status);
			holder.onlineIconView = (ImageView) convertView.findViewById(R.id.friend_online_icon);
			convertView.setTag(holder);
		}
		else {
			convertView = cv;
			holder = (TopPlayerViewHolder) convertView.getTag();
		}
		
		final FarmData player = (FarmData) players.get(position);
		holder.usernameView.setText(player.name);
		// The level text is filled from the player's count field.
		holder.statusView.setText(context.getResources().getString(R.string.top_player_level, player.count));

		// Both branches set the dot, so a recycled row never keeps the previous player's status.
		if (player.online) {
			holder.onlineIconView.setImageResource(R.drawable.circle_green_icon);
		}
		else {
			holder.onlineIconView.setImageResource(R.drawable.circle_grey_icon);
		}
		
		// The avatar is fetched with type 4 keyed by avatarId on each bind.
		final Bitmap avatar = ImageCache.getInstance(context).getBitmap(4, player.avatarId);
		holder.avatarView.setImageBitmap(avatar);

		return convertView;
	}

}
