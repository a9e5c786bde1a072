/*
 * Holds one player row's name, status, avatar and online-icon views for reuse.
 */
package vn.me.vfarm.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class PlayerViewHolder {
    TextView username;
    TextView status;
    ImageView avatar;
    ImageView onlineIcon;
}
