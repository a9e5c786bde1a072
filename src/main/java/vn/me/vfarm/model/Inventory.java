/*
 * Static counters for farm supplies and animals, plus a list whose elements computeWeightedTotal
 * and computeTotal cast to Hen. Both methods create an empty list if none exists, and then return
 * 0.
 */
package vn.me.vfarm.model;

import java.util.ArrayList;

public final class Inventory
{
    public static int cropCount;
    public static int fertilizerCount;
    public static int wormCount = 0;
    public static int waterCount = 0;
    public static int weedCount = 0;
    public static int perishCount = 0;

    public static int animalCount;

    public static ArrayList items;

    public Inventory()
    {
    }

    /**
     * Tổng của feedAmount * yieldValue trên mọi Hen
     */
    public static long computeWeightedTotal()
    {
        if (items == null) items = new ArrayList();
        int size = items.size();
        long sum = 0;
        Hen hen = null;
        for (int i = 0; i < size; i++)
        {
            hen = (Hen) items.get(i);
            // Multiplying in long keeps large products exact. For example, 50000 times 50000 is
            // 2,500,000,000, which is beyond int range.
            sum += (long) hen.feedAmount * hen.yieldValue;
        }
        return sum;
    }

    public static long computeTotal()
    {
        if (items == null) items = new ArrayList();
        int size = items.size();
        long sum = 0;
        Hen hen = null;
        for (int i = 0; i < size; i++)
        {
            hen = (Hen) items.get(i);
            // Sums yieldValue alone, in long, ignoring feedAmount.
            sum += hen.yieldValue;
        }
        return sum;
    }
}
