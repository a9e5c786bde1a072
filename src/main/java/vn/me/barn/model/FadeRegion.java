/*
 * Drives a list of FadeItems, raising each alpha by 5 per update and dropping an item once alpha
 * passes 100, so an item starting at 0 lasts 21 updates.
 */
package vn.me.barn.model;

import android.graphics.Rect;

import java.util.ArrayList;

public final class FadeRegion {
    private final int alphaStep = 5; // Alpha added to every fade per update
    private ArrayList fades = new ArrayList();
    private Rect bounds = new Rect(0, 0, 0, 0);

    public final Rect updateAndGetBounds () {
        int i = 0;
        bounds.left = 0;
        bounds.top = 0;
        bounds.bottom = 0;
        bounds.right = 0;
        for ( i = 0; i < fades.size(); i++ ) {
            final FadeItem item = (FadeItem) fades.get(i);
            // Update alpha value
            item.alpha += alphaStep;
            // Re-calc bounding rect of every active fades
            bounds.union( item.area );
            // The item joins bounds on its final step, so its area is redrawn once more; i-- keeps
            // the loop from skipping the item that shifts into this index.
            if ( item.alpha > 100 )
                fades.remove(i--);
        }
        return bounds;
    }
    public final void pruneExpired() {
    	for ( int i = 0; i < fades.size(); i++ ) {
    		final FadeItem item = (FadeItem) fades.get(i);
    		if ( item.alpha > 100 )
    			fades.remove(i--);
    	}
    }
	public final ArrayList getFades() {
		return fades;
	}
}
