/*
 * Maps a smiley index 0 to 24 to one of 25 drawable ids, in the order TextFormat pairs them with
 * its smiley texts; an index outside that range throws ArrayIndexOutOfBoundsException.
 */
package vn.me.vfarm.util;

import vn.me.vfarm.R;

final class SmileyDrawables {
	
	private static final int[] drawableIds = new int[] {
		R.drawable.emo5_01,
		R.drawable.emo5_03,
		R.drawable.emo5_05,
		R.drawable.emo5_07,
		R.drawable.emo5_09,
		R.drawable.emo5_11,
		R.drawable.emo5_13,
		R.drawable.emo5_14,
		R.drawable.emo5_16,
		R.drawable.emo5_18,
		R.drawable.emo5_20,
		R.drawable.emo5_22,
		R.drawable.emo5_24,
		R.drawable.emo5_26,
		R.drawable.emo5_27,
		R.drawable.emo5_28,
		R.drawable.emo5_29,
		R.drawable.emo5_31,
		R.drawable.emo5_33,
		R.drawable.emo5_35,
		R.drawable.emo5_37,
		R.drawable.emo5_39,
		R.drawable.emo5_41,
		R.drawable.emo5_43,
		R.drawable.emo5_45
	};
	
	public static int getDrawableId(int i) {
		return drawableIds[i];
	}

}
