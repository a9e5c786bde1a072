/*
 * Cache item holding an id and name, registered with a manager, starting unreferenced.
 */
package vn.me.vfarm.cache;

public final class LocalCacheItem extends CacheItem {
	private CacheRegistry manager;

	public LocalCacheItem(CacheRegistry manager, long id, String name) {
		super(manager);
		this.manager = manager;
		this.id = id;
		this.name = name;
		this.refCount = 0;
	}
}
