/*
 * Holds one rising text over a FarmView plot: its text, position, start, target height, step and
 * remaining life.
 */
package vn.me.vfarm.views;

/**
 * Text rising over a FarmView plot: text, position, start, target height, step and life.
 */
final class FloatingText {
    String text;
    float x;
    float y;
    float startX;
    float targetY;
    float step;
    int life;

    private FarmView farm;

    FloatingText(FarmView farm) {
        this.farm = farm;
    }
}
