package vn.me.vfarm.cache;

/**
 * Lưu lại listener để trước khi lắng nghe đối tượng
 * 
 */
final class ListenerEntry {
	private ImageCache owner;
	/**
	 * A null array means every image is delivered; otherwise only the listed cache types are
	 * delivered.
	 */
	public int imageIds[];
	public ImageListener listener;

	/**
	 * Lớp lắng nghe
	 * 
	 * @param owner
	 *            trình quản lý ảnh
	 * @param listener
	 *            đối tượng nhận ảnh
	 * @param array
	 *            danh sách mảng ảnh
	 */
	public ListenerEntry(ImageCache owner, ImageListener listener, int[] array) {
		this.owner = owner;
		this.listener = listener;
		this.imageIds = array;
	}
}
