/*
 * Maintains a static list of Holding entries. addHolding and addFromItem add to the first entry
 * with the same creatureId or append a new one, and decrementHolding takes one away.
 * decrementHolding does not create the list, so initHoldings or one of the add methods must run
 * first.
 */
package vn.me.vfarm.model;

import java.util.ArrayList;

public final class Holdings
{
    public static ArrayList holdings;

    public static boolean loaded = false;

    public static void initHoldings()
    {
        holdings = new ArrayList();
    }

    public static void decrementHolding(int id)
    {
        for (int i = 0; i < holdings.size(); i++)
        {
            if (((Holding) holdings.get(i)).item.creatureId == id)
            {
                ((Holding) holdings.get(i)).count--;
                // Removes the entry once its count reaches zero or below; only the first match is
                // changed.
                if (((Holding) holdings.get(i)).count <= 0) holdings.remove(i);
                break;
            }
        }
    }

    public static void addHolding(Creature obj, int count)
    {
        if (holdings == null) initHoldings();
        int index = -1;
        for (int i = 0, size = holdings.size(); i < size; i++)
        {
            if (((Holding) holdings.get(i)).item.creatureId == obj.creatureId)
            {
                index = i;
                break;
            }
        }
        // A new entry stores obj itself, so later changes to that Creature show through the
        // holding.
        if (index == -1)
        {
            Holding holding = new Holding(obj, count);
            holdings.add(holding);
        }
        else
        {
            ((Holding) holdings.get(index)).count += count;
        }
    }

    public static void addFromItem(Item obj)
    {
        if (holdings == null) initHoldings();
        int index = -1;
        // Builds a plain Creature holding only the id, name and creatureCount, so price and level
        // stay at their defaults.
        Creature animal = new Creature();
        animal.creatureId = obj.creatureId;
        animal.creatureName = obj.creatureName;
        animal.creatureCount = obj.creatureCount;
        for (int i = 0, size = holdings.size(); i < size; i++)
        {
            if (((Holding) holdings.get(i)).item.creatureId == obj.creatureId)
            {
                index = i;
                break;
            }
        }
        if (index == -1)
        {
            // The holding's count comes from the item's count field, not from creatureCount.
            Holding holding = new Holding(animal, obj.count);
            holdings.add(holding);
        }
        else
        {
            ((Holding) holdings.get(index)).count += obj.count;
        }
    }

    public static void clearHoldings()
    {
        if (holdings != null)
        {
            // loaded is reset only when the list exists.
            loaded = false;
            holdings.clear();
        }
    }
}
