/*
 * Shows one image cell per entry of a caller-supplied list of Integer avatar ids, filling each
 * changing_avatar_item row with a bitmap from the shared ImageCache. The list is kept by
 * reference, so later edits by the caller appear here once the adapter is notified.
 */
package vn.me.vfarm.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;

public final class AvatarAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList avatarIds;
	
	public AvatarAdapter(Context ctx, ArrayList data) {
		mLayoutInflater = LayoutInflater.from(ctx);
		avatarIds = data;
	}

	@Override
	public final int getCount() {
		return avatarIds.size();
	}

	@Override
	public final Object getItem(int position) {
		return avatarIds.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so only the position tells rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View convertView = view;
		AvatarHolder holder;
		// findViewById runs once per inflated row, and recycled rows take their AvatarHolder back
		// from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.changing_avatar_item, null);
			holder = new AvatarHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.avatar_img);
			convertView.setTag(holder);
		}
		else {
			holder = (AvatarHolder) convertView.getTag();
		}
		
		// Each entry must be an Integer or the cast throws. The bitmap is fetched with type 4 on
		// every bind.
		final Bitmap bitmap = ImageCache.getInstance(mLayoutInflater.getContext()).getBitmap(4, ((Integer) avatarIds.get(position)).intValue());
		holder.imageView.setImageBitmap(bitmap);
		
		return convertView;
	}
}
