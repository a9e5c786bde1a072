package vn.me.barn.model;

import android.content.Context;
import android.graphics.Bitmap;

import vn.me.vfarm.cache.ImageCache;
import vn.me.vfarm.model.Creature;

public final class BarnItem extends Creature {
    public byte kind;
    public int level;
    public long duration;
    public long startTime;
    public long endTime;
    public long updateTime;
    public long expireTime;
    public int count;
    public int imageId;
    public byte tier;
    public byte rank;
    public byte state;
    public byte mode;
    public byte flag;
    public String name;
    public byte group;
    public byte resistance;
    public int mood;
    public byte healthState;
    public byte feedState;
    public byte growStage;
    public String label;
    public String note;
    public String description;
    public int price;
    public int purchasePrice;
    // Products waiting to be harvested.
    public int amount;
    // The three stats out of 100: health (heart, dies at 0 or below), energy and resistance.
    // The previous values give the change shown on an update.
    public byte health;
    public byte energy;
    public byte previousResistance;
    public byte previousHealth;
    public byte previousEnergy;
    // feedState comes with statusMessage (hunger), healthState with needMessage and needLevel
    // (sickness).
    public String statusMessage;
    public byte condition;
    public String needMessage;
    public byte needLevel;

    public final Bitmap loadBitmap(Context ctx, int refHeight) {
        // refHeight is narrowed to a byte, so values above 127 wrap; 200 becomes -56. The 8 and
        // both 1f factors are passed straight to the cache.
        return ImageCache.getInstance(ctx).getScaledBitmap(8, imageId, (byte) refHeight, 1f, 1f);
    }
}
