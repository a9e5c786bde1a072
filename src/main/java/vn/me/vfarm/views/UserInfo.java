package vn.me.vfarm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import vn.me.vfarm.R;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.policy.UserPanelListener;

/**
 * A extended frame layout to show the information user
 */
public class UserInfo extends FrameLayout {

    private Context context;
    
    private UserPanelListener listener;
    
    private ExperienceBarView experienceBar;
    private TextView levelView;
    private TextView moneyView;
    private TextView nameView;
    private ImageView avatarView;

    /**
     * The layout is inflated straight into this frame; these ids must exist in user_info_layout,
     * or the setters below will hit a null view.
     */
    public UserInfo(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        
        // inflate the header layout
        LayoutInflater layoutInflater = 
            (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.user_info_layout, this, true);
        
        this.avatarView = (ImageView) findViewById(R.id.avatarImg);
        this.nameView = (TextView) findViewById(R.id.txtUser);
        this.levelView = (TextView) findViewById(R.id.txtLevel);
        this.moneyView = (TextView) findViewById(R.id.txtMoney);
        this.experienceBar = (ExperienceBarView) findViewById(R.id.ebExperience);
    }
    
    /**
     * Set the current experience
     * @param experience the value passed to the experience bar
     */
    public final void setExperience(float experience) {
        this.experienceBar.setProgress(experience);
    }
    
    /**
     * Set the level string
     * @param level the level to set the current level
     */
    public final void setLevel(int level) {
        // Appending to an empty string turns the int into its text, e.g. 12 becomes "12". A bare
        // int would be read by setText as a resource id.
        this.levelView.setText(level + "");
    }
    
    /**
     * Set the money string
     * @param money the amount to format and display
     */
    public final void setMoney(long money) {
        this.moneyView.setText(MoneyFormatter.formatMoney(money));
    }
    
    /**
     * Load the avatar bitmap from the cache into the avatar view
     * @param avatarId id of the avatar to show
     */
    public final void loadAvatar(Context context, int avatarId) {
        Bitmap bitmap = 
            ImageCache.getInstance(context).getBitmap(4, avatarId);
        // When the cache has no bitmap, the previously shown avatar stays.
        if (bitmap != null) {
            this.avatarView.setImageBitmap(bitmap);
        }
    }
    
    public final void setName(String name) {
        this.nameView.setText(name);
    }
    
    /**
     * Set the listener
     * @param listener the listener to set to this view
     */
    public final void setListener(UserPanelListener listener) {
        this.listener = listener;
    }
    
    /**
     * On release, the left 30% of the width is the avatar. The rest is split at half height: money
     * on top, level below. E.g. width 200, height 80: x < 60 is avatar, else y < 40 is money.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (x < this.getWidth() * 0.3f) {
                    // handle the avatar button
                    if (this.listener != null) {
                        this.listener.onAvatarClicked();
                    }
                } else if (y < this.getHeight() * 0.5f) {
                    // handle the money button
                    if (this.listener != null) {
                        this.listener.onMoneyClicked();
                    }
                } else {
                    // handle the level button
                    if (this.listener != null) {
                        this.listener.onLevelClicked();
                    }
                }
        }
        // Always consumes the event so ACTION_UP arrives here; with no listener, taps are
        // swallowed silently.
        return true;
    }

}
