/*
 * Holds one action icon over a FarmView plot: plot index, type, box, progress and a pending flag.
 */
package vn.me.vfarm.views;

/**
 * Action animation shown over a FarmView plot: plot index, icon type, box, progress and whether
 * it is still kept.
 */
final class ProgressIcon {
    int cellIndex;
    int type;
    int left;
    int top;
    int right;
    int bottom;
    int progress;
    boolean pending;

    private FarmView farm;

    ProgressIcon(FarmView farm) {
        this.farm = farm;
    }
}
