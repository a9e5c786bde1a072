/*
 * Holds the barn's items in one static list shared by all callers, with linear id lookup, removal
 * and bounds-checked access. clear creates the list when it is null, while size, removeById and
 * getAt use it without a null check, so clear must run before them.
 */
package vn.me.barn.model;

import java.util.ArrayList;

public final class BarnStore {
	
    public static ArrayList items = null;
    public static boolean ownBarn = true;
    public static byte[] buffer = null;
    public static String[] names = null;
    public static int[] ids = null;
    public static int[] counts = null;
	
    public static void clear()
    {
    	if ( items != null ) {
    		items.clear();
    	} else
    		items = new ArrayList();
    }
    
    public static void removeById(final int id)
    {
        items.remove(findById(id));
    }
    
    public static int size()
    {
        return items.size();
    }
    
    public static BarnItem findById(final int id)
    {
    	if ( items != null ) {
	    	for ( int i = 0; i < items.size(); i++ ) {
	    		BarnItem item = (BarnItem) items.get(i);
	    		if ( item.creatureId == id )
	    			return item;
	    	}
    	} else
    		return null;
    	return null;
    }

	/**
	 * An index of -1 or size() returns null instead of throwing.
	 */
	public static BarnItem getAt(int index) { return index >= 0 && index < items.size() ? (BarnItem)items.get(index) : null; }
}
