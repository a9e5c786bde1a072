/*
 * Barn control bar: inflates control_barn_layout and forwards user actions to a
 * BarnControlListener. The eat button is a checkable CustomImageView that reports through
 * setImage. Home, main menu, harvest and friends report plain clicks through onClick.
 * visibilityMask decides which buttons are shown; setMode picks the mask and applies it at once
 * through updateVisibility.
 */
package vn.me.vfarm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vn.me.vfarm.R;
import vn.me.vfarm.policy.BarnControlListener;
import vn.me.vfarm.policy.ImageLoadCallback;

public class ControlBarnView extends LinearLayout implements View.OnClickListener, ImageLoadCallback {
    private Context context;

    private CustomImageView eatButton;
    private ImageView harvestButton;
    private ImageView friendsButton;
    private LinearLayout menuFrame;

    private ImageButton homeButton;
    private ImageButton mainMenuButton;

    /**
     * Holds the last value passed to setMode; only 1 and 2 change the mask.
     */
    private int mode = 1;
    // Each bit selects whether one of the buttons is shown.
    private int visibilityMask = 0x1f;

    private BarnControlListener listener;

    public ControlBarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.control_barn_layout, this);

        this.eatButton = (CustomImageView)this.findViewById(R.id.barn_control_eat);
        this.harvestButton = (ImageView)this.findViewById(R.id.barn_control_thu_hoach);
        this.friendsButton = (ImageView)this.findViewById(R.id.barn_control_ban_be);
        this.menuFrame = (LinearLayout)this.findViewById(R.id.frame_menu);

        this.homeButton = (ImageButton)this.findViewById(R.id.barn_control_home);
        this.mainMenuButton = (ImageButton)this.findViewById(R.id.barn_control_mainmenu);

        this.homeButton.setOnClickListener(this);
        this.mainMenuButton.setOnClickListener(this);

        this.eatButton.setListener(this);
        this.harvestButton.setOnClickListener(this);
        this.friendsButton.setOnClickListener(this);

        // Applies the starting mask 0x1f, so the first button set matches mode 1.
        this.updateVisibility();
    }

    /**
     * Mask bits map to buttons as 2 eat, 8 harvest, 16 friends and 32 home; a clear bit hides its
     * button with GONE, so it takes no space. For 0x1f (1+2+4+8+16), eat, harvest and friends are
     * shown and home is hidden.
     */
    private void updateVisibility() {
        if((this.visibilityMask & 2) > 0) {
            this.eatButton.setVisibility(View.VISIBLE);
        }
        else {
            this.eatButton.setVisibility(View.GONE);
        }

        if((this.visibilityMask & 8) > 0) { this.harvestButton.setVisibility(View.VISIBLE); }
        else { this.harvestButton.setVisibility(View.GONE); }

        if((this.visibilityMask & 16) > 0) { this.friendsButton.setVisibility(View.VISIBLE); }
        else { this.friendsButton.setVisibility(View.GONE); }

        if((this.visibilityMask & 32) > 0) { this.homeButton.setVisibility(View.VISIBLE); }
        else { this.homeButton.setVisibility(View.GONE); }
    }

    /**
     * Mode 2 sets 0x33 (1+2+16+32), which shows eat, friends and home and hides harvest. Any other
     * value is stored but keeps the previous mask.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        switch(this.mode) {
            case 1:
                this.visibilityMask = 0x1f;
                break;
            case 2:
                this.visibilityMask = 0x33;
                break;
        }

        this.updateVisibility();
    }

    public final void setListener(BarnControlListener listener2) {
        this.listener = listener2;
    }

    @Override
    public final void setImage(CustomImageView view, boolean isChecked) {
        this.clearChecked();
        view.setChecked(isChecked);
        if(this.listener != null) {
            switch(view.getId()) {
                case R.id.barn_control_eat: {
                    if(isChecked) {
                        this.listener.onEatSelected();
                    }
                    break;
                }
            }

            if(isChecked == false) {
                this.listener.onSelectionCleared();
            }
        }
    }

    /**
     * Reads the eat button's stored flag, not its drawable state.
     */
    public final boolean isEatChecked() {
        return this.eatButton.isChecked();
    }

    public final void clearChecked() {
        this.eatButton.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        if(this.listener != null) {
            switch(view.getId()) {
                case R.id.barn_control_mainmenu: {
                    this.listener.onMainMenu();
                    break;
                }
                case R.id.barn_control_home: {
                    this.listener.onHome();
                    break;
                }
                case R.id.barn_control_ban_be: {
                    this.listener.onFriends();
                    break;
                }
                case R.id.barn_control_thu_hoach: {
                    this.listener.onHarvest();
                    break;
                }
            }
        }
    }
}
