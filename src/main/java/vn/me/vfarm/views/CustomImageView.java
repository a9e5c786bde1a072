/*
 * ImageView that keeps its own checked flag and shows it by putting either the checked state set
 * or an empty state set on its drawable. Clicks go to a ToggleClickListener built with this view,
 * and the ImageLoadCallback given through setListener is kept in a package field.
 */
package vn.me.vfarm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import vn.me.vfarm.policy.ImageLoadCallback;

public class CustomImageView extends ImageView {
    static final int[] CHECKED_STATE = new int[] {
        android.R.attr.state_checked
    };

    /**
     * An empty state set, so the drawable shows its default look.
     */
    static final int UNCHECKED_STATE[] = new int[] {
    
    };

    ImageLoadCallback listener;
    boolean checked;

    private View.OnClickListener clickListener = new ToggleClickListener(this);

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    private void initView() {
        this.checked = false;
        this.setOnClickListener(this.clickListener);
        // A drawable must already be set at construction; if getDrawable() returns null, this line
        // throws.
        this.getDrawable().setState(UNCHECKED_STATE);
    }

    public final void setListener(ImageLoadCallback listener2) {
        this.listener = listener2;
    }

    /**
     * Left empty so framework state changes, such as pressed or focused, do not overwrite the
     * state that setChecked put on the drawable.
     */
    @Override
    protected void drawableStateChanged() {
    }

    public final void setChecked(boolean isChecked) {
        this.checked = isChecked;
        if(this.checked == true) {
            this.getDrawable().setState(CHECKED_STATE);
        }
        else {
            this.getDrawable().setState(UNCHECKED_STATE);
        }
    }

    public final boolean isChecked() {
        return this.checked;
    }
}
