/*
 * Plain holder for one icon, one frame container and eight text views, with package access so list
 * adapters can fill them.
 */
package vn.me.vfarm.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder
{
  ImageView iconImage;
  FrameLayout container;
  TextView titleText;
  TextView subtitleText;
  TextView countText;
  TextView levelText;
  TextView statusText;
  TextView detailText;
  TextView valueText;
  TextView extraText;
}
