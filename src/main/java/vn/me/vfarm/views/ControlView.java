/*
 * Farm control bar: inflates control_layout and routes its buttons to a FarmControlListener. Nine
 * checkable CustomImageView tools act as a radio group: setImage unchecks them all before applying
 * the touched one's state, so at most one of them is checked. The listener then hears which tool
 * was picked, or that the selection was cleared. The open button slides the menu frame in or out,
 * while friends and main menu are plain clicks handled in onClick. visibilityMask, chosen by
 * setMode, decides which tools are shown.
 */
package vn.me.vfarm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vn.me.vfarm.R;
import vn.me.vfarm.policy.FarmControlListener;
import vn.me.vfarm.policy.ImageLoadCallback;

public class ControlView extends LinearLayout implements View.OnClickListener, ImageLoadCallback {
    private Context context;

    private CustomImageView xenButton;
    private CustomImageView seedButton;
    private CustomImageView waterButton;
    private CustomImageView weedButton;
    private CustomImageView harvestButton;
    private ImageView friendsButton;
    private CustomImageView plowButton;
    private CustomImageView cultivateButton;
    private CustomImageView feedButton;
    private CustomImageView homeButton;
    private ImageButton mainMenuButton;
    /**
     * Toggles menuFrame through setImage. The reset steps in setImage and clearChecked skip it.
     */
    private CustomImageView openButton;

    /**
     * Panel shown and hidden by the open button; its current visibility is the toggle state.
     */
    private LinearLayout menuFrame;

    /**
     * Holds the last value passed to setMode; only 1 and 2 change visibilityMask.
     */
    private int mode = 1;
    // Each bit selects whether one of the buttons is shown.
    private int visibilityMask = 0x3F;

    private FarmControlListener listener;

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.control_layout, this);

        this.xenButton = (CustomImageView)this.findViewById(R.id.farm_control_xen);
        this.seedButton = (CustomImageView)this.findViewById(R.id.farm_control_hat_giong);
        this.waterButton = (CustomImageView)this.findViewById(R.id.farm_control_tuoi_cay);
        this.weedButton = (CustomImageView)this.findViewById(R.id.farm_control_nho_co);
        this.harvestButton = (CustomImageView)this.findViewById(R.id.farm_control_thu_hoach);
        this.friendsButton = (ImageView)this.findViewById(R.id.farm_control_ban_be);
        this.plowButton = (CustomImageView)this.findViewById(R.id.farm_control_bo_sau);
        this.cultivateButton = (CustomImageView)this.findViewById(R.id.farm_control_bo_co);
        this.feedButton = (CustomImageView)this.findViewById(R.id.farm_control_trom);
        this.homeButton = (CustomImageView)this.findViewById(R.id.farm_control_home);

        this.mainMenuButton = (ImageButton)this.findViewById(R.id.farm_control_mainmenu);
        this.openButton = (CustomImageView)this.findViewById(R.id.farm_control_open);

        this.menuFrame = (LinearLayout)this.findViewById(R.id.frame_menu);

        // Checkable tools report through setImage. friendsButton is a plain view and reports
        // through onClick.
        this.xenButton.setListener(this);
        this.seedButton.setListener(this);
        this.waterButton.setListener(this);
        this.weedButton.setListener(this);
        this.harvestButton.setListener(this);
        this.friendsButton.setOnClickListener(this);
        this.plowButton.setListener(this);
        this.cultivateButton.setListener(this);
        this.feedButton.setListener(this);
        this.homeButton.setListener(this);

        this.mainMenuButton.setOnClickListener(this);

        // The open button also reports through setImage; its id is handled by the menu toggle at
        // the end of that method.
        this.openButton.setListener(this);

        this.updateVisibility();
    }

    /**
     * Mask bits map to buttons as 1 xen, 2 seed, 4 water, 8 weed, 16 harvest, 32 friends, 64 plow,
     * 128 cultivate, 256 feed and 512 home; a clear bit sets GONE. For 0x3F, the first six are
     * shown and plow, cultivate, feed and home are hidden. The main menu and open buttons are
     * outside the mask.
     */
    private void updateVisibility() {
        if((this.visibilityMask & 1) > 0) { this.xenButton.setVisibility(View.VISIBLE); }
        else { this.xenButton.setVisibility(View.GONE); }

        if((this.visibilityMask & 2) > 0) { this.seedButton.setVisibility(View.VISIBLE); }
        else { this.seedButton.setVisibility(View.GONE); }

        if((this.visibilityMask & 4) > 0) { this.waterButton.setVisibility(View.VISIBLE); }
        else { this.waterButton.setVisibility(View.GONE); }

        if((this.visibilityMask & 8) > 0) { this.weedButton.setVisibility(View.VISIBLE); }
        else { this.weedButton.setVisibility(View.GONE); }

        if((this.visibilityMask & 16) > 0) { this.harvestButton.setVisibility(View.VISIBLE); }
        else { this.harvestButton.setVisibility(View.GONE); }

        if((this.visibilityMask & 32) > 0) { this.friendsButton.setVisibility(View.VISIBLE); }
        else { this.friendsButton.setVisibility(View.GONE); }

        if((this.visibilityMask & 64) > 0) { this.plowButton.setVisibility(View.VISIBLE); }
        else { this.plowButton.setVisibility(View.GONE); }
        
        if((this.visibilityMask & 128) > 0) { this.cultivateButton.setVisibility(View.VISIBLE); }
        else { this.cultivateButton.setVisibility(View.GONE); }

        if((this.visibilityMask & 256) > 0) { this.feedButton.setVisibility(View.VISIBLE); }
        else { this.feedButton.setVisibility(View.GONE); }
        
        if((this.visibilityMask & 512) > 0) { this.homeButton.setVisibility(View.VISIBLE); }
        else { this.homeButton.setVisibility(View.GONE); }
    }

    /**
     * Unchecks only the seed tool and calls no listener, unlike setImage.
     */
    public final void uncheckSeed() {
        this.seedButton.setChecked(false);
    }

    /**
     * Mode 2 uses 0x3EC (512+256+128+64+32+8+4), which shows water, weed, friends, plow,
     * cultivate, feed and home and hides xen, seed and harvest. Other values are stored but keep
     * the previous mask. Checked flags are left alone, so a tool hidden here can stay checked.
     */
    public final void setMode(int mode2) {
        this.mode = mode2;
        switch(this.mode) {
            case 1:
                this.visibilityMask = 0x3F;
                break;
            case 2:
                this.visibilityMask = 0x3EC;
                break;
        }

        this.updateVisibility();
    }

    public final void setListener(FarmControlListener listener2) {
        this.listener = listener2;
    }

    /**
     * Called by any CustomImageView that has this view as its listener, with the state that button
     * reports.
     */
    @Override
    public final void setImage(CustomImageView view, boolean isChecked) {
        // Resetting all nine tools first is what keeps them mutually exclusive. Keep this list in
        // step with clearChecked and isAnyChecked when adding a tool.
        this.xenButton.setChecked(false);
        this.seedButton.setChecked(false);
        this.waterButton.setChecked(false);
        this.weedButton.setChecked(false);
        this.harvestButton.setChecked(false);
        this.plowButton.setChecked(false);
        this.cultivateButton.setChecked(false);
        this.feedButton.setChecked(false);
        this.homeButton.setChecked(false);

        // Set after the reset so the touched button's own state survives it. For example, touching
        // water while seed is checked leaves only water checked.
        view.setChecked(isChecked);
        if(this.listener != null) {
            // The listener is told which tool was picked by view id. The open button's id matches
            // no case here, so checking it sends nothing.
            if(isChecked == true) {
                switch(view.getId()) {
                    case R.id.farm_control_xen: {
                        this.listener.onXenSelected();
                        break;
                    }
                    case R.id.farm_control_hat_giong: {
                        this.listener.onSeedSelected();
                        break;
                    }
                    case R.id.farm_control_tuoi_cay: {
                        this.listener.onWaterSelected();
                        break;
                    }
                    case R.id.farm_control_nho_co: {
                        this.listener.onWeedSelected();
                        break;
                    }
                    case R.id.farm_control_thu_hoach: {
                        this.listener.onHarvestSelected();
                        break;
                    }
                    case R.id.farm_control_bo_sau: {
                        this.listener.onPlowSelected();
                        break;
                    }
                    case R.id.farm_control_bo_co: {
                        this.listener.onCultivateSelected();
                        break;
                    }
                    case R.id.farm_control_trom: {
                        this.listener.onFeedSelected();
                        break;
                    }
                    case R.id.farm_control_home: {
                        this.listener.onHomeSelected();
                        break;
                    }
                }
            }
            else {
                // Any uncheck, including one of the open button, reports onSelectionCleared.
                this.listener.onSelectionCleared();
            }
        }

        // Runs whether or not a listener is set, so the menu still opens and closes without one.
        switch(view.getId()) {
            case R.id.farm_control_open: {
                // The toggle follows the frame's current visibility, not the open button's flag. A
                // visible frame plays push_out_in and is hidden; otherwise push_in_out plays and
                // the frame is shown.
                if(this.menuFrame.getVisibility() == View.VISIBLE) {
                    Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_out_in);
                    this.menuFrame.startAnimation(inAnimation);
                    this.menuFrame.setVisibility(View.GONE);
                }
                else {
                    Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_in_out);
                    this.menuFrame.startAnimation(outAnimation);
                    this.menuFrame.setVisibility(View.VISIBLE);
                }
                
                break;
            }
        }
    }

    /**
     * Does the same reset as the start of setImage but calls no listener; the open button and menu
     * frame are left as they are.
     */
    public final void clearChecked() {
        this.xenButton.setChecked(false);
        this.seedButton.setChecked(false);
        this.waterButton.setChecked(false);
        this.weedButton.setChecked(false);
        this.harvestButton.setChecked(false);
        this.plowButton.setChecked(false);
        this.cultivateButton.setChecked(false);
        this.feedButton.setChecked(false);
        this.homeButton.setChecked(false);
    }

    /**
     * Returns true if any tool other than home is checked; a checked home button alone gives
     * false.
     */
    public final boolean isAnyChecked() {
        return this.xenButton.isChecked() || this.seedButton.isChecked() || this.waterButton.isChecked() ||
                this.weedButton.isChecked() || this.harvestButton.isChecked() || this.plowButton.isChecked() ||
                this.cultivateButton.isChecked() || this.feedButton.isChecked();
    }

    /**
     * Only main menu and friends reach this; clicks are ignored while no listener is set.
     */
    @Override
    public void onClick(View view) {
        if(this.listener != null) {
            switch(view.getId()) {
                case R.id.farm_control_mainmenu: {
                    this.listener.onMainMenu();
                    break;
                }
                case R.id.farm_control_ban_be: {
                    this.listener.onFriends();
                    break;
                }
            }
        }
    }
}
