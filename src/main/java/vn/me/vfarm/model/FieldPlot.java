/*
 * Draws one garden plot into a cached bitmap and tracks its plant and watering window. render
 * layers the ground, fertilizer, plant sprite, worm and weed marks, all fetched from ImageCache.
 * It keeps the result until invalidate or reset clears the dirty flag. isExpired chooses the
 * ground tile from wateringInterval and the plant's plantedAt time, and reset swaps in an empty
 * Plant.
 */
package vn.me.vfarm.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;

/**
 * Cấu trúc lưu trữ thông tin vị trí trong khu vườn <br>
 * Mỗi vị trí có mã số định danh <br>
 * Áp dụng khi cần tính toán và sinh vẽ về giao diện <br>
 */
public final class FieldPlot
{
    /**
     * FarmManager.findPlotById matches plots on this value.
     */
    public int slotIndex;

    public Plant plant;

    /**
     * Watering window read by isExpired. reset sets it to 60, and 0 makes the plot count as
     * expired at once.
     */
    public int wateringInterval;

    private Bitmap cachedBitmap;

    private boolean wet;

    private boolean dirty;

    public FieldPlot()
    {
        plant = new Plant();
    }

    /**
     * Tạo một Farm Cell
     * 
     * @param context
     * @param blockWidth
     * @param blockHeight
     * @param centerX
     * @param centerY
     * @return hình ảnh khi vẽ lên View
     */
    public Bitmap render(Context context, int blockWidth, int blockHeight, float centerX, float centerY)
    {
        // Redraws when dirty is false or the cache is missing or recycled. The end of this block
        // sets dirty to true, so later calls return cachedBitmap unchanged until invalidate or
        // reset sets it back to false.
        if (!dirty || cachedBitmap == null || cachedBitmap.isRecycled())
        {
            // The plant sprite and its worm and weed overlays are looked up at these coordinates.
            plant.drawX = centerX;
            plant.drawY = centerY;
            int offsetX = 0;
            int offsetY = 0;
            Bitmap plantBitmap;
            // Positive types show a seed at stage 0 and a per-type sprite for stages 1 to 5.
            // Negative types show the perished sprite, and type 0 draws no plant.
            if (plant.type > 0)
            {
                switch (plant.growthStage)
                {
                    case 0:
                        plantBitmap = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.seed, (byte) 0,
                                plant.drawX, plant.drawY);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        plantBitmap = ImageCache.getInstance(context).getScaledBitmap(6, plant.type,
                                plant.growthStage, plant.drawX, plant.drawY);
                        // Each redraw of a plant at stages 1 to 5 sets ready back to true.
                        plant.ready = true;
                        break;
                    default:
                        plantBitmap = null;
                        break;
                }
            }
            else if (plant.type < 0)
            {
                plantBitmap = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.perish, (byte) 0,
                        plant.drawX, plant.drawY);
            }
            else
            {
                plantBitmap = null;
            }
            if(plantBitmap != null)
            {
                // The canvas grows by however much the sprite exceeds the block, clamped at zero.
                // Example: a block of 100 by 80 and a sprite of 120 by 150 give offsets of 20 and
                // 70.
                offsetX = plantBitmap.getWidth() - blockWidth;
                offsetY = plantBitmap.getHeight() - blockHeight;
                if(offsetX < 0) offsetX = 0;
                if(offsetY < 0) offsetY = 0;
            }
            // Adds headroom of 30 percent of the block height, truncated to int. Block height 80
            // adds 24, taking the offset above to 94 and the canvas to 120 by 174.
            offsetY += blockHeight * 0.3f;
            Bitmap screenBitmap = Bitmap.createBitmap(blockWidth + offsetX, blockHeight + offsetY,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenBitmap);
            // The ground tile sits at the canvas's bottom right, at the offsets. An expired plot
            // gets ground3, types 56 and 57 get ground4, and all other types get ground1.
            if (!isExpired())
            {
                if (plant.type == 56 || plant.type == 57)
                {
                    Bitmap bg = ImageCache.getInstance(context).getResourceBitmap(R.drawable.ground4, blockWidth,
                            blockHeight);
                    canvas.drawBitmap(bg, offsetX, offsetY, null);
                }
                else
                {
                    Bitmap bg = ImageCache.getInstance(context).getResourceBitmap(R.drawable.ground1, blockWidth,
                            blockHeight);
                    canvas.drawBitmap(bg, offsetX, offsetY, null);
                }
            }
            else
            {
                Bitmap bgPerish = ImageCache.getInstance(context).getResourceBitmap(R.drawable.ground3, blockWidth,
                        blockHeight);
                canvas.drawBitmap(bgPerish, offsetX, offsetY, null);
            }
            // The fertilizer overlay is fetched on every redraw but drawn only when
            // fertilizerLevel is positive.
            Bitmap fertilizer = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.fertilizer,
                    (byte) 0, centerX, centerY);
            if (plant.fertilizerLevel > 0 && fertilizer != null)
            {
                canvas.drawBitmap(fertilizer, offsetX, offsetY, null);
            }
            if (plantBitmap != null)
            {
                // Centres the sprite across the canvas and places it at 60 percent of the spare
                // height. With the numbers above it lands at x 0 and y 14.4.
                float plantDrawX = (blockWidth + offsetX - plantBitmap.getWidth()) * .5f;
                float plantDrawY = (blockHeight + offsetY - plantBitmap.getHeight()) * .6f;
                canvas.drawBitmap(plantBitmap, plantDrawX, plantDrawY, null);
            }
            Bitmap wormBitmap = plant.createWormBitmap(context);
            if (wormBitmap != null)
            {
                // The worm mark starts a quarter of the way across the block and is raised twice
                // its own height above the block's bottom edge.
                canvas.drawBitmap(wormBitmap, offsetX + blockWidth * 0.25f, offsetY + blockHeight - wormBitmap.getHeight()
                        * 2f, null);
            }
            Bitmap weedBitmap = plant.createWeedBitmap(context);
            if (weedBitmap != null)
            {
                // The weed mark's right edge sits at 70 percent of the block width, raised one and
                // a half times its height.
                canvas.drawBitmap(weedBitmap, offsetX + blockWidth * 0.7f - weedBitmap.getWidth(), offsetY + blockHeight
                        - weedBitmap.getHeight() * 1.5f, null);
            }
            cachedBitmap = screenBitmap;
            dirty = true;
        }
        return cachedBitmap;
    }

    public void reset()
    {
        // A fresh Plant has type 0, so the plot renders as empty. Clearing dirty forces that
        // redraw on the next render.
        plant = new Plant();
        wateringInterval = 60;
        dirty = false;
    }

    public boolean isExpired()
    {
        // Subtracts the seconds since plantedAt from wateringInterval and integer-divides by 60.
        // With an interval of 600, 100 seconds gives 8 (false) and 550 seconds gives 0 (true). The
        // result is also stored in wet.
        wet = wateringInterval == 0 || (wateringInterval - (System.currentTimeMillis() - plant.plantedAt) / 1000L) / 60L <= 0;
        return wet;
    }

    public boolean hasPlant()
    {
        // Only positive types count, so a perished plot with a negative type reports no plant.
        return plant.type > 0;
    }

    public void invalidate()
    {
        // Clearing dirty and recycling the cache each force the next render to rebuild.
        dirty = false;
        recycleBitmap();
    }

    public void recycleBitmap()
    {
        // Recycles the bitmap but keeps the reference; render checks isRecycled before reusing it.
        if (cachedBitmap != null) cachedBitmap.recycle();
    }
}
