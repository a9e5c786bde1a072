/*
 * Plain holder of four views for one list row; it has no behavior.
 */
package vn.me.vfarm.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CropRowHolder {
    TextView nameText;
    TextView priceText;
    ImageView iconImage;
    TextView timeText;
}
