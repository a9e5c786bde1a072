/*
 * Chicken creature carrying price, yield, quality and feed values plus growth and production
 * timers. updateTimers splits growSeconds and produceSeconds into day, hour and minute fields
 * through MoneyFormatter. getIcon fetches the creature's bitmap from ImageCache by creatureId.
 */
package vn.me.vfarm.model;

import android.content.Context;
import android.graphics.Bitmap;

import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.util.MoneyFormatter;

/**
 * Gà | Gà trống
 */
public final class Hen extends Creature
{
    public int priceTier;
    public int yieldValue;
    public byte quality;

    public int growSeconds;
    public byte growDays;
    public byte growHours;
    private byte growMinutes;
    public int produceSeconds;
    private byte produceDays;
    private byte produceHours;
    private byte produceMinutes;

    public int maxFeed;
    public int feedAmount;

    public Bitmap getIcon(Context context)
    {
        return ImageCache.getInstance(context).getBitmap(5, creatureId);
    }

    public void updateTimers()
    {
        // toDurationParts index 0 is hours, 1 is minutes and 3 is days.
        byte[] tmp = MoneyFormatter.toDurationParts(growSeconds);
        // The seconds part at index 2 is not stored, so both timers keep only days, hours and
        // minutes.
        growHours = tmp[0];
        growMinutes = tmp[1];
        growDays = tmp[3];
        tmp = MoneyFormatter.toDurationParts(produceSeconds);
        produceHours = tmp[0];
        produceMinutes = tmp[1];
        produceDays = tmp[3];
    }
}
