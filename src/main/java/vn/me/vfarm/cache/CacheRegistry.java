package vn.me.vfarm.cache;

/**
 * Trình quản lý các loại cache: local, remote, rỗng
 * <p>
 * 
 */
public final class CacheRegistry {
	/**
	 * đối tượng chỉ khởi tạo một lần
	 */
	private static CacheRegistry instance;
	/**
	 * cache rỗng
	 */
	private EmptyCacheItem emptyItem;
	/**
	 * cache local
	 */
	private LocalCacheItem localItem;
	/**
	 * cache remote
	 */
	private RemoteCacheItem remoteItem;

	/**
	 * Trình quản lý các loai cache
	 */
	private CacheRegistry() {

	}

	/**
	 * Lấy lớp quản lý cache
	 * <p>
	 * Lấy lớp quản lý cache
	 * 
	 * @return Lớp từ Cache Registry
	 */
	public static CacheRegistry getInstance() {
		if (instance == null)
			instance = new CacheRegistry();
		return instance;
	}

	/**
	 * Đặt mục cache local
	 * 
	 * @param localItem
	 *            mục cache local
	 */
	public final void setLocalItem(LocalCacheItem localItem) {
		// Holds a single item; each set replaces the previous one.
		this.localItem = localItem;
	}

	/**
	 * Đặt mục cache remote
	 * 
	 * @param remoteItem
	 *            mục cache remote
	 */
	public final void setRemoteItem(RemoteCacheItem remoteItem) {
		this.remoteItem = remoteItem;
	}

	public final RemoteCacheItem getRemoteItem() {
		return remoteItem;
	}

	/**
	 * Trả lại mục cache local
	 * <p>
	 * Trở lại đối tượng lớp LocalCacheItem
	 * 
	 */
	public final LocalCacheItem getLocalItem() {
		return localItem;
	}

	/**
	 * Trả lại mục cache trống
	 * <p>
	 * Trở lại đối tượng lớp EmptyCacheItem
	 */
	public final EmptyCacheItem getEmptyItem() {
		return emptyItem;
	}

	
}
