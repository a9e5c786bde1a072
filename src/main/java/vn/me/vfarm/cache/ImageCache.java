package vn.me.vfarm.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import vn.me.vfarm.R;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.net.ReplyListener;
import vn.me.vfarm.net.RequestSender;
import vn.me.vfarm.net.FarmRequestSender;
import vn.me.vfarm.util.BitmapUtils;

/**
 * Trình quản lý ảnh toàn ứng dụng
 * <p>
 * 
 */
public final class ImageCache {
    /**
     * Cache ảnh đại diện
     */
    private HashMap avatarCache;
    /**
     * Cache ảnh biểu tượng, vật nuôi và sản phẩm
     */
    private HashMap iconCache;

    /**
     * Cache ảnh cục bộ và ảnh lấy từ resource
     */
    private HashMap localCache;

    /**
     * Danh sách chứa các khóa ảnh đang chờ tải
     */
    ArrayList pendingKeys;

    /**
     * Các drawable được có trong ứng dụng, ảnh sẽ lấy trực tiếp trong thư mục
     * resource
     */
    private static final int localDrawableIds[] = { R.drawable.ground1,
            R.drawable.ground2, R.drawable.ground3, R.drawable.ground4,
            R.drawable.fertilizer, R.drawable.worm, R.drawable.weed,
            R.drawable.seed, R.drawable.perish, R.drawable.item_buy_ground,
            R.drawable.cell_selected, R.drawable.item_shop,
            R.drawable.item_shop_pressed, R.drawable.item_store,
            R.drawable.item_store_pressed, R.drawable.item_barn_0,
            R.drawable.item_barn_1, R.drawable.item_barn_pressed,
            R.drawable.item_previous_field,
            R.drawable.item_previous_field_pressed,
            R.drawable.item_next_field, R.drawable.item_next_field_pressed,
            R.drawable.item_message, R.drawable.item_message_on,
            R.drawable.item_speaker, R.drawable.item_speaker_on,
            R.drawable.item_buy_ground, R.drawable.item_barn_shop,
            R.drawable.item_barn_shop_pressed, R.drawable.item_barn_store,
            R.drawable.item_barn_store_pressed, R.drawable.item_barn_go_farm_0,
            R.drawable.item_barn_go_farm_1,
            R.drawable.item_barn_go_farm_pressed,
            R.drawable.item_barn_speaker, R.drawable.item_barn_speaker_on,
            R.drawable.food, R.drawable.medicine,
            R.drawable.light1, R.drawable.light2, R.drawable.light3,
            R.drawable.light4, R.drawable.star1, R.drawable.star2,
            R.drawable.star3, R.drawable.star4, R.drawable.star5,
            R.drawable.progress_fertilization_1,
            R.drawable.progress_fertilization_2,
            R.drawable.progress_fertilization_3,
            R.drawable.progress_fertilization_4,
            R.drawable.progress_digging_1, R.drawable.progress_digging_2,
            R.drawable.progress_digging_3, R.drawable.progress_digging_4,
            R.drawable.progress_watering_1, R.drawable.progress_watering_2,
            R.drawable.progress_watering_3, R.drawable.progress_watering_4,
            R.drawable.progress_spray_1, R.drawable.progress_spray_2,
            R.drawable.progress_spray_3, R.drawable.progress_spray_4,
            R.drawable.progress_feed_1, R.drawable.progress_feed_2,
            R.drawable.heart, R.drawable.energy, R.drawable.resistant,
            R.drawable.barn_die, R.drawable.barn_sad,
            R.drawable.barn_happy, R.drawable.barn_content, R.drawable.yummy,
            R.drawable.star, R.drawable.user_info_money };

    /**
     * tỉ lệ co giãn theo x
     */
    public static float scaleX;

    /**
     * tỉ lệ co giãn theo y
     */
    public static float scaleY;

    private static ImageCache instance;

    private ReplyListener packetListener;

    /**
     * Tham chiếu đến lớp gọi ảnh
     */
    private FarmClient downloader;

    /**
     * danh sách các lớp lắng nghe
     */
    ArrayList listeners;

    private Context context;

    /**
     * Keeps the application context so the singleton does not hold on to an Activity.
     */
    private ImageCache(Context context) {
        packetListener = new ImagePacketHandler(this);

        this.context = context.getApplicationContext();


        localCache = new HashMap();
        plantCache = new HashMap();
        iconCache = new HashMap();
        avatarCache = new HashMap();
        pendingKeys = new ArrayList();
        listeners = new ArrayList();
    }

    /**
     * Uses external storage when it is mounted, otherwise the app cache dir. Example: type 7, id
     * 12, sub-id 3 gives ".../me/vfarm/.cache/images/iconImage/12_3". Type 2 and any type outside
     * the switch get no folder or key, so they resolve to the images folder itself.
     */
    private String buildFilePath(int cacheType, int imageId, byte imageSubId) {
        String fileName = "mounted".equals(Environment
                .getExternalStorageState()) ? Environment
                .getExternalStorageDirectory().getAbsolutePath() : context
                .getCacheDir().getAbsolutePath();

        fileName = fileName + "/me/vfarm/.cache";
        fileName = fileName + "/images";

        String key = String.valueOf(imageId) + "_" + imageSubId;

        switch (cacheType) {
            case 0:
                fileName = fileName + "/local/" + key;
                break;
            case 1:
                fileName = fileName + "/items/" + key;
                break;
            case 3:
                fileName = fileName + "/background/" + key;
                break;
            case 4:
                fileName = fileName + "/avatars/" + key;
                break;
            case 5:
                fileName = fileName + "/cropflowerfertilizers/" + key;
                break;
            case 6:
                fileName = fileName + "/plantstage/" + key;
                break;
            case 7:
                fileName = fileName + "/iconImage/" + key;
                break;
            case 8:
                fileName = fileName + "/animalImage/" + key;
                break;
            case 9:
                fileName = fileName + "/productImage/" + key;
                break;
        }
        return fileName;
    }

    /**
     * Created on first call without locking. The first caller's context is kept, and later
     * arguments are ignored.
     */
    public static ImageCache getInstance(Context application) {
        if (instance == null)
            instance = new ImageCache(application);
        return instance;
    }

    /**
     * Kiểm tra xem đây tài nguyên cục bộ có là drawable trong resource không?
     *
     * @param imageId id của
     *                drawable
     * @return true nếu là drawable, false nếu là tài nguyên mạng
     */
    private static boolean isLocalDrawable(int imageId) {
        boolean exists = false;
        for (int i = 0; i < localDrawableIds.length; i++)
            if (localDrawableIds[i] == imageId) {
                exists = true;
                return exists;
            }
        return exists;
    }

    /**
     * Lấy cache ảnh tương ứng với loại cache
     * <p>
     *
     * @param cacheType loại cache
     * @return cache ảnh, null nếu không phải các loại cache đã định nghĩa
     */
    private HashMap getCacheMap(int cacheType) {
        // Types 5 and 6 share plantCache, and 7–9 share iconCache. Remote entries are keyed by
        // file path, whose folder differs per type, so keys do not collide. Types 1 and 3 return
        // null: their bitmaps are never held in memory and are re-decoded from file on each call.
        switch (cacheType) {
            default:
                return null;
            case 0:
                if (localCache == null)
                    localCache = new HashMap();
                return localCache;
            case 4:
                if (avatarCache == null)
                    avatarCache = new HashMap();
                return avatarCache;
            case 5:
            case 6:
                if (plantCache == null)
                    plantCache = new HashMap();
                return plantCache;
            case 7:
            case 8:
            case 9:
                if (iconCache == null)
                    iconCache = new HashMap();
                return iconCache;
        }
    }

    /**
     * Kiểm tra xem ảnh có dùng cache được hay không?
     *
     * @param cacheType   loại cache
     * @param imageId     id của ảnh
     * @param imageSubId  trạng thái của ảnh
     * @return true nếu dùng được, false nếu không dùng được
     */
    private boolean isCached(int cacheType, int imageId, byte imageSubId) {
        // Local drawables count as cached for any cacheType; other images count as cached only if
        // their file exists.
        boolean exists = false;
        if (isLocalDrawable(imageId))
            exists = true;
        else {
            String fileName = buildFilePath(cacheType, imageId, imageSubId);
            exists = (new File(fileName)).exists();
        }
        return exists;
    }

    /**
     * Yêu cầu gửi ảnh
     *
     * @param cacheType   kiểu class
     * @param imageId     id của ảnh
     * @param imageSubId  trạng thái của ảnh
     */
    static void sendImageRequest(int cacheType, int imageId, int imageSubId) {
        // Nothing is sent while disconnected. The key added to pendingKeys stays, so no new
        // request goes out until a reply removes it.
        if (FarmClient.isConnected()) {
            switch (cacheType) {
                // Types 0 and 3 have no request and fall to default.
                case 1:
                    FarmClient.requestFashionImage(imageId);
                    break;
                case 4:
                    FarmClient.sendShortValue((short) imageId);
                    break;
                case 5:
                    FarmClient.requestPlantIcon(imageId);
                    break;
                case 6:
                    FarmRequestSender.requestPlantImage(imageId, imageSubId);
                    break;
                case 7:
                    RequestSender.requestIconImage(imageId);
                    break;
                case 8:
                    RequestSender.requestAnimalImage(imageId);
                    break;
                case 9:
                    RequestSender.requestProductImage(imageId);
                    break;
                default:
                    break;

            }
        }
    }


    /**
     * Unscaled, with sub-id 0.
     */
    public final Bitmap getBitmap(int imageType, int imageId) {
        return getScaledBitmap(imageType, imageId, (byte) 0, 1.0F, 1.0F);
    }

    /**
     * Cache ảnh cây trồng và giai đoạn cây
     */
    private HashMap plantCache;

    /**
     * Lấy ảnh có scale tương ứng
     * <p>
     * <p>
     * <p>
     *
     * @param cacheType   kiểu ảnh
     * @param imageId     chỉ số ảnh
     * @param imageSubId  trạng thái ảnh
     * @param scaleX      tỉ lệ x
     * @param scaleY      tỉ lệ y
     * @return ảnh tương ứng
     * <p>
     *         Ảnh
     */
    public final Bitmap getScaledBitmap(int cacheType, int imageId,
                                        byte imageSubId, float scaleX, float scaleY) {
        Bitmap bitmap = null;
        // Local drawables are keyed by the id string in the map for cacheType. A SoftReference can
        // be cleared under memory pressure, and a null from get means the bitmap is reloaded.
        if (isLocalDrawable(imageId)) {
            HashMap localCache = getCacheMap(cacheType);
            SoftReference softRef = null;
            if (localCache != null)
                softRef = (SoftReference) localCache.get(String
                        .valueOf(imageId));
            if (softRef != null)
                bitmap = (Bitmap) softRef.get();
            if (bitmap == null) {
                // The bitmap is scaled with the caller's factors but cached by id alone. A later
                // call with a different scale gets the first call's size until the reference is
                // cleared.
                bitmap = BitmapUtils.loadScaledBitmap(context, imageId, scaleX, scaleY);
                if (localCache != null)
                    localCache.put(String.valueOf(imageId), new SoftReference(
                            bitmap));
            }
        } else {
            String fileName = buildFilePath(cacheType, imageId, imageSubId);
            HashMap cacheMap = getCacheMap(cacheType);
            SoftReference softInMemImage = null;
            if (cacheMap != null)
                softInMemImage = (SoftReference) cacheMap.get(fileName);
            if (softInMemImage != null)
                bitmap = (Bitmap) softInMemImage.get();
            if (bitmap == null && isCached(cacheType, imageId, imageSubId)) {
                Bitmap decodedScaledImage = BitmapFactory.decodeFile(fileName);
                // An undecodable file is deleted so the next call treats it as missing and
                // downloads it.
                if (decodedScaledImage == null) {
                    File fileCopy = new File(fileName);
                    if (fileCopy.exists())
                        fileCopy.delete();
                }

                bitmap = decodedScaledImage;

                if (cacheMap != null && bitmap != null)
                    cacheMap.put(fileName, new SoftReference(bitmap));

            }
            if (bitmap == null) {
                // Animal images are requested and keyed with sub-id 0, while the file path above
                // still uses the caller's sub-id.
                if (cacheType == 8)
                    imageSubId = 0;
                // The reply listener is registered once, on the first miss.
                if (downloader == null) {
                    downloader = FarmClient.getInstance(context);
                    downloader.addListener(packetListener);
                }
                String pendingRequest = makeKey(cacheType, imageId, imageSubId);
                // Only one request is sent per key until the reply removes it. Meanwhile this
                // method returns null, and the image arrives through onImageLoaded.
                if (pendingKeys.indexOf(pendingRequest) == -1) {
                    pendingKeys.add(pendingRequest);
                    sendImageRequest(cacheType, imageId, imageSubId);
                }

            }
        }

        return bitmap;


    }

    /**
     * Lấy ảnh từ drawable tài nguyên
     * <p>
     * <p>
     * <p>
     *
     * @param imageId id của drawable
     * @param scaleX  tỉ lệ x
     * @param scaleY  tỉ lệ y
     * @return Ảnh
     */
    public final Bitmap getResourceBitmap(int imageId, int scaleX, int scaleY) {
        // Always uses the type 0 map and shares its id keys with getScaledBitmap, so whichever
        // loads an id first decides its size. Ids not in localDrawableIds return null.
        Bitmap bitmap = null;
        if (isLocalDrawable(imageId)) {
            HashMap localCache = getCacheMap(0);
            SoftReference softRef = null;
            if (localCache != null)
                softRef = (SoftReference) localCache.get(String
                        .valueOf(imageId));
            if (softRef != null)
                bitmap = (Bitmap) softRef.get();
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        imageId);
                Matrix matrix = new Matrix();
                bitmap = BitmapUtils.scaleAndCrop(matrix, bitmap, scaleX,
                        scaleY);
                if (localCache != null)
                    localCache.put(String.valueOf(imageId), new SoftReference(
                            bitmap));
            }
        }
        return bitmap;
    }

    /**
     * Xóa bỏ lớp lắng nghe
     * <p>
     * <p>
     * <p>
     */
    public final void removeListener(ImageListener listener) {
        // Uses iterator.remove so entries can be dropped during the loop without a
        // ConcurrentModificationException. All entries equal to the listener are removed.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();

            if (entry.listener.equals(listener)) {
                iterator.remove();
            }
        }
    }

    /**
     * Thêm lớp lắng nghe
     * <p>
     * <p>
     * <p>
     *
     * @param itemIds  mảng các id cần vật phẩm
     * @param listener lớp lắng nghe
     */
    public final void addListener(int[] itemIds, ImageListener listener) {
        ListenerEntry e;
        // One entry per listener: adding it again with other ids is ignored, and the first filter
        // stays.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
            if (((ListenerEntry) iterator.next()).listener.equals(listener))
                return;
        e = new ListenerEntry(this, listener, itemIds);
        listeners.add(0, e);
    }

    /**
     * Example: makeKey(7, 12, 3) gives "7:12:3".
     */
    static String makeKey(int cacheType, int imageId, int imageSubId) {
        return cacheType + ":" + imageId + ":" + imageSubId;
    }

    /**
     * Lưu file ảnh vào cache
     * <p>
     * <p>
     * <p>
     *
     * @param cacheType   kiểu cache
     * @param imageId     chỉ số ảnh
     * @param imageSubId  trạng thái của ảnh
     * @param bitmap      ảnh cần lưu
     * @return true nếu save thanh công, false nếu thất bại
     */
    public final boolean saveBitmap(int cacheType, int imageId, byte imageSubId,
                                    Bitmap bitmap) {
        String fileName = buildFilePath(cacheType, imageId, imageSubId);
        HashMap cacheMap = getCacheMap(cacheType);
        Bitmap scaledCopy = bitmap;
        // Bitmaps are scaled by the static scaleX and scaleY, except avatars (type 4). For types
        // with no memory map (1, 3), the bitmap is kept unscaled and written to disk unscaled.
        if (bitmap != null && cacheMap != null) {
            if (cacheType != 4)
                scaledCopy = BitmapUtils.scaleBitmap(bitmap, scaleX, scaleY);
            cacheMap.put(fileName, new SoftReference(scaledCopy));
        }
        FileOutputStream out;
        boolean isSaved = false;
        try {
            File outputFile = new File(fileName);
            File parentFolder = outputFile.getParentFile();
            if (!parentFolder.exists())
                parentFolder.mkdirs();
            // An existing file is kept and reported as saved, so newer content for the same key is
            // not written to disk.
            if (outputFile.exists())
                isSaved = true;
            else if (scaledCopy != null) {
                outputFile.createNewFile();
                out = new FileOutputStream(outputFile);
                try {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    scaledCopy.compress(android.graphics.Bitmap.CompressFormat.PNG,
                            100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                isSaved = true;
            }
        } catch (FileNotFoundException exc) {
            exc.printStackTrace();
        } catch (IOException exc) {
            exc.printStackTrace();
        }

        return isSaved;

    }
}
