/*
 * Static, key-indexed registry of TimeRecord lists, with all access synchronized on the shared
 * map. addItem appends only records newer than a list's last one; getItems creates an empty list
 * for an unknown key, otherwise marks each stored record done, and returns the live list, not a
 * copy.
 */
package vn.me.vfarm.cache;

import java.util.ArrayList;
import java.util.HashMap;

import vn.me.vfarm.model.TimeRecord;

public final class ItemListCache {
	private static final HashMap cacheMap = new HashMap();
	private static String lastKey = "";
	private ArrayList items = new ArrayList();
	private int itemCount = 0;

	private ItemListCache() {
		
	}

	public static ArrayList getItems(String key)
	{
	    ItemListCache cache;
	    synchronized (cacheMap)
	    {
	        if (!cacheMap.containsKey(key))
	        {
	            cache = new ItemListCache();
	            cacheMap.put(key, cache);
	        }
	        else
	        {
	            cache = (ItemListCache) cacheMap.get(key);
	            for (Object record : cache.items)
	                ((TimeRecord) record).markDone();
	        }
	    }
	    return cache.items;
	}

	public static void addItem(String content, TimeRecord timeRecord) {
		synchronized (cacheMap) {
			if(!ItemListCache.cacheMap.containsKey(content))
			cacheMap.put(content,new ItemListCache());
			ItemListCache cMap = (ItemListCache)cacheMap.get(content);
			ArrayList items = cMap.items;
			int	last=items.size()-1;
			
			// With last timestamp 100, a record at 100 is dropped and one at 101 appended.
			if (items.size() == 0 || ((TimeRecord)items.get(last)).getTimestamp() < timeRecord.getTimestamp())
			{
				items.add(timeRecord);
				cMap.itemCount++;
			}
		}
	}
}
