package vn.me.vfarm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.vfarm.R;
import vn.me.vfarm.model.Sprite;
import vn.me.vfarm.util.MoneyFormatter;

/**
 * Lists sprites with their image and a price taken from the height field.
 */
public final class EyesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;

	public EyesAdapter(Context paramContext, ArrayList paramArrayList) {
		this.inflater = LayoutInflater.from(paramContext);
		// The list is kept by reference, so outside changes show after notifyDataSetChanged.
		this.items = paramArrayList;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return items.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// Every row reports id 0.
		return 0L;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		TitleImageHolder localTitleImageHolder;
		// A row is inflated only once; later binds reuse it and take the holder from its tag.
		if (paramView == null) {
			paramView = inflater.inflate(R.layout.eyes_item, null);
			localTitleImageHolder = new TitleImageHolder();
			localTitleImageHolder.textView = ((TextView) paramView.findViewById(R.id.eyes_money));
			localTitleImageHolder.imageView = ((ImageView) paramView.findViewById(R.id.eyes_img));
			paramView.setTag(localTitleImageHolder);
		} else {
			localTitleImageHolder = (TitleImageHolder) paramView.getTag();
		}
		Sprite localEyes = (Sprite) this.items.get(paramInt);
		// A height of 0 shows the free label instead of a formatted amount.
		if (localEyes.height == 0)
			localTitleImageHolder.textView.setText(R.string.shop_free);
		else {
			localTitleImageHolder.textView.setText(MoneyFormatter.formatMoney(localEyes.height));
		}
		// The bitmap is fetched again on every bind.
		localTitleImageHolder.imageView.setImageBitmap(localEyes.getBitmap(inflater.getContext()));
		return paramView;
	}
}
