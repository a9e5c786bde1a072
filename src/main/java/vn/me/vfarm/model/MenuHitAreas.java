/*
 * Builds scaled, offset polygon hit areas for menu slots 0 to 13 from fixed coordinate tables.
 * Each table is a flat run of x,y pairs. getHitArea picks a table by slot index, scales every
 * point by the width and height factors, shifts it by the scaled offsets, and wraps the points in
 * a PolygonArea.
 */
package vn.me.vfarm.model;

import android.graphics.Point;

public final class MenuHitAreas
{
    private final String menuItemDataKey;

    /**
     * Each table lists x,y pairs in order. Every length is even, giving four to eight points.
     */
    private int[] slot1;

    private int[] slot0;

    private int[] slot2;

    private int[] slot4;

    private int[] slot3;

    private int[] slot5;

    private int[] slot7;

    private int[] slot6;

    private int[] slot8;

    private int[] slot9;

    private int[] slot10;

    private int[] slot11;

    private int[] slot12;

    private int[] slot13;

    public MenuHitAreas()
    {
        menuItemDataKey = "MENU_ITEM_DATA";
        slot1 = new int[] { 20, 98, 130, 0, 268, 95, 242, 166, 134, 220 };
        slot0 = new int[] { 116, 0, 292, 90, 234, 170, 118, 224, 20, 172, 0, 112 };
        slot2 = new int[] { 0, 30, 24, 0, 126, 36, 118, 130, 82, 158, 10, 122 };

        slot4 = new int[] { 0, 6, 74, 10, 76, 60, 40, 74, 0, 59 };

        slot3 = new int[] { 0, 8, 78, 2, 76, 56, 40, 68, 0, 59 };
        slot5 = new int[] { 0, 12, 26, 0, 98, 82, 30, 120, 8, 90 };
        slot7 = new int[] { 0, 26, 32, 0, 98, 78, 68, 116 };
        slot6 = new int[] { 0, 22, 58, 14, 52, 50, 4, 48 };
        slot8 = new int[] { 0, 124, 224, 4, 256, 140, 100, 208, 14, 194 };
        slot9 = new int[] { 0, 70, 48, 28, 90, 10, 190, 48, 250, 94, 238, 154, 214, 176, 24, 118 };
        slot10 = new int[] { 0, 20, 16, 0, 112, 30, 108, 100, 80, 126, 18, 100 };
        slot11 = new int[] { 0, 16, 28, 0, 68, 30, 100, 94, 90, 106, 24, 100 };
        slot12 = new int[] { 0, 0, 50, 0, 48, 110, 4, 86 };
        slot13 = new int[] { 0, 58, 57, 0, 124, 66, 54, 128 };
    }

    /**
     * Note that offsetY comes before offsetX in the parameter list.
     */
    public PolygonArea getHitArea(int slotIndex, int offsetY, int offsetX, float scaleWidth, float scaleHeight)
    {
        int[] intArr = null;
        if (slotIndex == 1)
        {
            intArr = slot1;
        }
        else if (slotIndex == 0)
        {
            intArr = slot0;
        }
        else if (slotIndex == 2)
        {
            intArr = slot2;
        }
        else if (slotIndex == 3)
        {
            intArr = slot3;
        }
        else if (slotIndex == 4)
        {
            intArr = slot4;
        }
        else if (slotIndex == 5)
        {
            intArr = slot5;
        }
        else if (slotIndex == 7)
        {
            intArr = slot7;
        }
        else if (slotIndex == 6)
        {
            intArr = slot6;
        }
        else if (slotIndex == 8)
        {
            intArr = slot8;
        }
        else if (slotIndex == 9)
        {
            intArr = slot9;
        }
        else if (slotIndex == 10)
        {
            intArr = slot10;
        }
        else if (slotIndex == 11)
        {
            intArr = slot11;
        }
        else if (slotIndex == 12)
        {
            intArr = slot12;
        }
        else if (slotIndex == 13)
        {
            intArr = slot13;
        }
        else
        {
            // Slot indexes outside 0 to 13 get no area.
            return null;
        }
        // Integer division pairs the values, so an odd trailing value would be skipped.
        Point[] points = new Point[intArr.length / 2];
        for (int i = 0; i < points.length; i++)
        {
            // Each coordinate is scaled, then truncated to int; x 50 with scaleWidth 1.5 gives 75.
            points[i] = new Point((int) (intArr[i * 2] * scaleWidth), (int) (intArr[i * 2 + 1] * scaleHeight));
        }
        for (int i = 0; i < points.length; i++)
        {
            // The offsets are scaled too and added to the truncated point, and the compound
            // assignment truncates again. offsetX 10 at 1.5 adds 15, moving x from 75 to 90.
            points[i].x += offsetX * scaleWidth;
            points[i].y += offsetY * scaleHeight;
        }
        return new PolygonArea(points);
    }

}
