/*
 * Feeds a grid with one ImageView per resource id in TextFormat.smileyIds and maps a position back
 * to its smiley text through the shared TextFormat instance. Cells are ImageViews built in code,
 * so no layout is inflated.
 */
package vn.me.vfarm.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import vn.me.vfarm.util.TextFormat;

final class IconAdapter extends BaseAdapter {
	
	private Context mContext;
	private TextFormat catalog = TextFormat.getInstance();
	
	public IconAdapter(Context ctx) {
		mContext = ctx;
	}

	/**
	 * The same position indexes both smileyIds and getSmileyText.
	 */
	public final String getName(int position) {
		return catalog.getSmileyText(position);
	}

	@Override
	public final int getCount() {
		// The grid size is fixed by TextFormat.smileyIds rather than by any list passed in.
		return TextFormat.smileyIds.length;
	}

	@Override
	public final Object getItem(int position) {
		return TextFormat.smileyIds[position];
	}

	@Override
	public final long getItemId(int position) {
		// Unlike the shop adapters, the id here is the position itself.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			convertView = imageView;
			// Each view serves as its own tag, so a recycled view is cast straight back to
			// ImageView.
			convertView.setTag(imageView);
		}
		else {
			imageView = (ImageView) convertView.getTag();
		}
		imageView.setImageResource(TextFormat.smileyIds[position]);
		return convertView;
	}
}
