package vn.me.vfarm.views;

import android.graphics.Point;

/**
 * Touch data kept for BarnView: down point, current point and mode.
 */
final class BarnTouchState {
    Point downPoint;
    Point currentPoint;

    int touchMode;
    private BarnView barn;

    BarnTouchState(BarnView barn) {
        this.barn = barn;
    }
}
