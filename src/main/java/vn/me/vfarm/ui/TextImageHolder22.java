package vn.me.vfarm.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and title views of one row.
 */
public final class TextImageHolder22 {
	ImageView icon;
	TextView title;
}
