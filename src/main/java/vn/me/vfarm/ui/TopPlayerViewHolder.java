/*
 * Holds one top_player_item row's avatar, online dot, name and level views, looked up once.
 */
package vn.me.vfarm.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class TopPlayerViewHolder {
    ImageView avatarView;
    ImageView onlineIconView;
    TextView usernameView;
    TextView statusView;
}
