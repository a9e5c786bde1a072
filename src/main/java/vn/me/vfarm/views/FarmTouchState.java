/*
 * Holds one farm touch: its down point, touched cell and touch mode.
 */
package vn.me.vfarm.views;

import android.graphics.Point;

import vn.me.vfarm.model.PolygonArea;

final class FarmTouchState {
    Point downPoint;
    PolygonArea cell;

    int touchMode;
    private FarmView farm;

    FarmTouchState(FarmView farm) {
        this.farm = farm;
    }
}
