/*
 * Plain holder for a farm item's name, position, level, size and scale.
 */
package vn.me.vfarm.views;

final class FarmItemInfo {
    String name;
    float x;
    float y;
    int level;
    float width;
    float height;
    float scale;

    private FarmView farm;

    FarmItemInfo(FarmView farm) {
        this.farm = farm;
    }
}
