/*
 * Cache item bound to no registry, constructible only within this package.
 */
package vn.me.vfarm.cache;

public final class EmptyCacheItem extends CacheItem {
	protected EmptyCacheItem() {
		super(null);
	}
}
