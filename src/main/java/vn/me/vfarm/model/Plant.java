/*
 * Growth state for one planted crop: type, timing, stage, care levels and draw position.
 * updateGrowth derives a stage from 0 to 5 and the countdown to the next stage, using accumulated
 * plus the seconds elapsed since plantedAt. The bitmap methods build weed and worm overlays with
 * level labels for FieldPlot to draw. FieldPlot treats type 0 as empty and negative types as
 * perished.
 */
package vn.me.vfarm.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import vn.me.vfarm.R;
import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.util.MoneyFormatter;

public final class Plant
{
    public int type = 0;
    public String label = "";
    /**
     * Wall-clock milliseconds; updateGrowth and FieldPlot.isExpired both measure from this value.
     */
    public long plantedAt;
    public int elapsed;
    private int remainingTime;
    public byte timerHours;
    public byte timerMinutes;
    private byte timerSeconds;
    public long lastUpdate;

    public byte qualityLevel = 100;
    public byte fertilizerLevel = 0;
    public byte growthStage = 0;
    public int harvestCount = 0;

    public int accumulated = 0;
    public int maturityTime = 0;

    /**
     * Set by updateGrowth from accumulated alone, as a percent of maturityTime.
     */
    public byte progressPercent;
    public byte pestLevel = 0;
    public byte bugLevel = 0;
    public byte waterLevel = 0;
    public byte careLevel = 0;
    public byte bonusLevel = 0;
    public byte weedLevel = 0;
    public byte wormLevel = 0;
    public byte health;
    public byte sickness;
    public byte shade;

    public boolean ready = true;

    /**
     * Set by FieldPlot.render and passed to the image lookups for the overlays.
     */
    public float drawX;
    public float drawY;

    public Plant()
    {
    }

    /**
     * Draws the label twice at the same spot, a black 2-pixel stroke first and yellow on top,
     * giving outlined text centred on drawX.
     */
    private static void drawLabel(String label, int drawX, int drawY, Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setTextSize(12.0f);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint tmp = new Paint();
        tmp.setColor(Color.BLACK);
        tmp.setStyle(Paint.Style.FILL_AND_STROKE);
        tmp.setStrokeWidth(2f);
        tmp.setAntiAlias(true);
        tmp.setTextSize(12.0f);
        tmp.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(label, drawX, drawY, tmp);

        canvas.drawText(label, drawX, drawY, paint);
    }

    public Bitmap createWeedBitmap(Context context)
    {
        Bitmap plant = null;
        // Weeds show at any stage from 0 to 5, while worms skip stage 0.
        if (type > 0 && growthStage <= 5 && growthStage >= 0 && weedLevel > 0)
        {
            Bitmap weed = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.weed,
                    (byte) 0, drawX, drawY);
            plant = Bitmap.createBitmap(weed.getWidth(), weed.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(plant);
            canvas.drawBitmap(weed, 0, 0, null);
            // The level number sits near the right edge, three pixels in, at three quarters of the
            // height.
            drawLabel(String.valueOf(weedLevel), weed.getWidth() - 3, (int)(weed.getHeight() * 0.75f), canvas);
        }
        return plant;
    }

    public void updateGrowth()
    {
        // Empty plots and type -1 keep their current stage. All other types need a non-zero
        // maturityTime, because it is a divisor below.
        if (type == 0 || type == -1)
        {
            return;
        }
        int growthInterval = maturityTime / 5;
        elapsed = (int) ((System.currentTimeMillis() - plantedAt) / 1000L);
        int timePassed = accumulated + elapsed;
        // Maps the time passed onto five equal stages and clamps the result to 0 to 5. With
        // maturityTime 500 and 230 seconds passed, 230*5/500 gives stage 2.
        growthStage = (byte) (timePassed * 5 / maturityTime);
        if (growthStage < 0) growthStage = 0;
        else if (growthStage > 5) growthStage = 5;
        if (timePassed >= maturityTime)
        {
            remainingTime = 0;
            timerHours = 0;
            timerMinutes = 0;
            timerSeconds = 0;
        }
        else
        {
            // Time left to the next stage boundary. With an interval of 100 and stage 2, 100*3 -
            // 230 leaves 70 seconds.
            remainingTime = growthInterval * (growthStage + 1) - timePassed;
            byte[] anon = MoneyFormatter.toDurationParts(remainingTime);
            timerHours = anon[0];
            timerMinutes = anon[1];
            timerSeconds = anon[2];
            progressPercent = (byte) (accumulated * 100 / maturityTime);
        }
    }

    /**
     * Trạng thái thu hoạch
     * 
     * @return 1 nếu có thể được thu hoạch
     */
    public int getHarvestState()
    {
        // Negative types, like empty plots, also return 0.
        if (type > 0)
        {
            return growthStage == 5 ? 1 : -1;
        }
        // no planting
        return 0;
    }

    public Bitmap createWormBitmap(Context context)
    {
        Bitmap plant = null;
        if (type > 0 && growthStage <= 5 && growthStage > 0 && wormLevel > 0)
        {
            Bitmap worm = ImageCache.getInstance(context).getScaledBitmap(0, R.drawable.worm,
                    (byte) 0, drawX, drawY);
            plant = Bitmap.createBitmap(worm.getWidth(), worm.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(plant);
            canvas.drawBitmap(worm, 0, 0, null);
            /** Draw twice */
            canvas.drawBitmap(worm, 0, 0, null);
            // The label is drawn at the bitmap's bottom edge, three pixels in from the right.
            drawLabel(String.valueOf(wormLevel), worm.getWidth() - 3, worm.getHeight(), canvas);
        }
        return plant;
    }
}
