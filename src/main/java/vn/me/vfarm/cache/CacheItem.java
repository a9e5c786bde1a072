package vn.me.vfarm.cache;

/**
 * Lớp dữ liệu về cache ảnh tại local hoặc remote
 * <p>
 * 
 */
public abstract class CacheItem {
	/**
	 * Tên của ảnh trong cache
	 */
	protected String name;

	/**
	 * Chỉ số của item
	 */
	protected long id;

	/**
	 * Số tham chiếu đến item
	 */
	protected int refCount;

	/**
	 * trình quản lý cache
	 */
	private CacheRegistry manager;

	/**
	 * Gán trình quản lý cache cho đối tượng
	 * 
	 * @param manager
	 *            trình quản lý cache
	 */
	public CacheItem(CacheRegistry manager) {
		// Subclasses set name, id and refCount themselves after this call.
		this.manager = manager;
	}

	/**
	 * Lấy tên của ảnh
	 * 
	 * @return tên của ảnh
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Lấy số tham chiếu tới ảnh
	 * 
	 * @return số tham chiếu tới ảnh
	 */
	public final int getCount() {
		return refCount;
	}

	/**
	 * Tăng số tham chiếu tới ảnh lên 1
	 */
	public final void increment() {
		// The count only goes up; nothing in this class lowers it.
		refCount++;
	}

	
}
