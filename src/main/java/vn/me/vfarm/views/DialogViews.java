/*
 * Holds a built dialog's message view or custom content layout.
 */
package vn.me.vfarm.views;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogViews {    
    public TextView messageView;
    public LinearLayout contentLayout;
}
