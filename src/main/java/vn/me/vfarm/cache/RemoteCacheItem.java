/*
 * Cache item that also records a URL alongside its id and name, with the reference count starting
 * at zero.
 */
package vn.me.vfarm.cache;

public final class RemoteCacheItem extends CacheItem {
	private CacheRegistry manager2;
	private String url;

	public RemoteCacheItem(CacheRegistry manager, long id,String name,String url) {
		super(manager);
		this.manager2 = manager;
		this.id = id;
		this.name = name;
		this.url = url;
		this.refCount = 0;
	}
}
