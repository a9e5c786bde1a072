/*
 * TextView that always reports itself focused, so a marquee ellipsize keeps scrolling without real
 * focus; TextView animates a marquee only for a focused or selected view.
 */
package vn.me.vfarm.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean isFocused() { 
        return true; 
    }
    
    /**
     * Focus loss is never passed on to TextView; only gaining focus is.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect){
        if(focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean focused){
        if(focused) {
            super.onWindowFocusChanged(focused);
        }
    }

}
