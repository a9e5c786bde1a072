/*
 * Holds one BarnView animal's walk: where it starts, where it heads and steps taken.
 */
package vn.me.vfarm.views;

import android.graphics.Point;

/**
 * Walk kept for a BarnView animal: start point, target point and the steps taken so far.
 */
final class WanderPath {
    Point start;
    Point target;

    int step;
    private BarnView barn;

    WanderPath(BarnView barn) {
        this.barn = barn;
    }
}
