/*
 * Grid adapter that draws each Animal of a list as a name, a price, an image and a level badge.
 * Each inflated row keeps its child views in an AnimalItemHolder stored as its tag, so
 * findViewById runs once per inflated view. The adapter keeps the list reference it was given, so
 * changes to that list appear after notifyDataSetChanged.
 */
package vn.me.barn.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.barn.model.Animal;
import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.util.MoneyFormatter;

public final class AnimalGridAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;

	public AnimalGridAdapter(Context parent, ArrayList parentItems) {
        inflater = LayoutInflater.from(parent);
        items = parentItems;
	}

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        AnimalItemHolder animalItemHolder;
        View view;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is attached. Otherwise the holder is read back from the recycled view's tag.
        if(convertView == null) {
            view = inflater.inflate(R.layout.animal_item, null);
            animalItemHolder = new AnimalItemHolder();
            animalItemHolder.nameView = (TextView)view.findViewById(R.id.crop_name);
			animalItemHolder.priceView = (TextView)view.findViewById(R.id.crop_money);
			animalItemHolder.imageView = (ImageView)view.findViewById(R.id.crop_img);
			animalItemHolder.levelView = (TextView)view.findViewById(R.id.crop_level);
			animalItemHolder.levelFrame = (FrameLayout)view.findViewById(R.id.crop_frame_level);
			view.setTag(animalItemHolder);
        }else {
            view = convertView;
			animalItemHolder = (AnimalItemHolder)view.getTag();
        }
		Animal animal = (Animal)items.get(position);
		animalItemHolder.nameView.setText(animal.creatureName);
        // A price of 0 shows the free label instead of "$ 0". A price such as 1500 shows "$ "
        // followed by MoneyFormatter's text.
        if(animal.creaturePrice == 0)
            animalItemHolder.priceView.setText(R.string.shop_free);
        else
            animalItemHolder.priceView.setText("$ " + MoneyFormatter.formatMoney(animal.creaturePrice));
        // The image is fetched from the shared ImageCache with key 7 and the animal's creatureId.
        Bitmap bitmap = ImageCache.getInstance(inflater.getContext()).getBitmap(7, ((Animal)items.get(position)).creatureId);
        animalItemHolder.imageView.setImageBitmap(bitmap);
        // The badge appears only when requiredLevel exceeds the farm's count. Level 8 with count 5
        // shows crop_level formatted with 8, while level 5 with count 5 hides it, matching the
        // inclusive check in AnimalBuyClickListener. Both branches set visibility because a
        // recycled row may come from the other state.
        if(((Animal)items.get(position)).requiredLevel > GameState.currentFarm.count)
        {
            animalItemHolder.levelFrame.setVisibility(View.VISIBLE);
            animalItemHolder.levelView.setText(inflater.getContext().getResources().getString(R.string.crop_level, new Object[] {
                Integer.valueOf(((Animal)items.get(position)).requiredLevel)
            }));
        } else {
            animalItemHolder.levelFrame.setVisibility(View.GONE);
        }
		return view;
	}

}
