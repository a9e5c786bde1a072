/*
 * Holds one FarmView grid cell's hit diamond, box origin and plot index, tied to its FarmView.
 */
package vn.me.vfarm.views;

import android.graphics.Point;

import vn.me.vfarm.model.PolygonArea;

/**
 * One grid cell of FarmView: its diamond, the top-left of its box and the plot index it shows
 * (-1 buy-ground cell, -2 unused).
 */
final class Cell {
    PolygonArea area;
    Point origin;

    int index;
    private FarmView farm;

    Cell(FarmView farm) {
        this.farm = farm;
    }
}
