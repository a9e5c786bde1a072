/*
 * Keeps up to 40 Mail records per history type in a static map of four lists keyed 0 to 3, plus
 * static flags marking new items. init and addRecord each build the map on first use. clearHistory
 * drops the map, so the next call rebuilds empty lists.
 */
package vn.me.vfarm.model;

import java.util.ArrayList;
import java.util.HashMap;

public final class HistoryCache
{
    public static HashMap historyByType;

    public static boolean hasNewSpeakerLines = false;

    public static boolean hasNewMessages = false;

    public static boolean hasNewGifts = false;

    public static boolean hasNewFriendMessages = false;

    public static void init()
    {
        if (historyByType == null)
        {
            historyByType = new HashMap();
            historyByType.put(new Integer(0), new ArrayList());
            historyByType.put(new Integer(1), new ArrayList());
            historyByType.put(new Integer(2), new ArrayList());
            historyByType.put(new Integer(3), new ArrayList());
        }
    }

    /**
     * type must be 0 to 3. Any other key has no list, so get returns null and the call throws.
     */
    public static void addRecord(Mail mail, int type)
    {
        if (historyByType == null)
        {
            historyByType = new HashMap();
            historyByType.put(new Integer(0), new ArrayList());
            historyByType.put(new Integer(1), new ArrayList());
            historyByType.put(new Integer(2), new ArrayList());
            historyByType.put(new Integer(3), new ArrayList());
        }
        // At the 40-record cap the oldest entry, at index 0, is removed before appending, so a
        // list never grows past 40.
        if (((ArrayList) historyByType.get(new Integer(type))).size() == 40) ((ArrayList) historyByType
                .get(new Integer(type))).remove(0);
        ((ArrayList) historyByType.get(new Integer(type))).add(mail);
    }

    public static void clearHistory()
    {
        if (historyByType != null)
        {
            historyByType.clear();
            historyByType = null;
        }
    }

}
