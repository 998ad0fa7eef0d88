/*
 * Loads bitmaps by URL through three levels: a memory map of soft references, then the file cache,
 * then a network download. A memory hit returns the bitmap at once. Otherwise a new thread reads
 * the file cache, falls back to a download saved into the file cache, and posts the result to the
 * main thread. There the bitmap is stored in memory and the callback runs. Callers show the
 * returned bitmap if non-null and otherwise wait for the callback.
 */
package cn.com.teldevel.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片：内存里已有时直接返回；否则在后台先读文件缓存，没有再从网络下载并存入文件缓存，
 * 加载完成后在主线程回调。
 */
public class AsyncImageLoader {

    /**
     * Soft references let the garbage collector free bitmaps under memory pressure, so a cleared
     * entry is treated as a miss and reloaded.
     */
    private final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private final ImageFileCache fileCache = new ImageFileCache();
    /**
     * Bound to the main looper, so callbacks and map updates run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ImageCallback {
        void imageLoaded(Bitmap bitmap, String imageUrl);
    }

    /**
     * 返回内存中已有的图片；没有时返回 null，图片加载完成后通过 callback 送回。
     */
    public Bitmap loadBitmap(final String imageUrl, final ImageCallback callback) {
        SoftReference<Bitmap> ref = imageCache.get(imageUrl);
        if (ref != null && ref.get() != null) {
            return ref.get();
        }
        // Each call that misses memory starts its own thread, so repeated calls for one URL before
        // the first finishes each load it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadImage(imageUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            // Only non-null bitmaps are cached, so a failed load is tried again on
                            // the next call.
                            imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
                        }
                        // Called even when loading failed, with a null bitmap, so callers must
                        // handle null.
                        callback.imageLoaded(bitmap, imageUrl);
                    }
                });
            }
        }).start();
        return null;
    }

    // 先读文件缓存，没有再下载；失败时返回 null
    private Bitmap loadImage(String imageUrl) {
        try {
            Bitmap bitmap = fileCache.getImageFile(imageUrl);
            if (bitmap != null) {
                return bitmap;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Connecting and each read may take up to 5000 ms before an exception, which leads to
            // null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            connection.disconnect();
            byte[] data = out.toByteArray();
            // The raw bytes are saved before decoding, so the file cache holds the download even
            // if it does not decode as an image.
            fileCache.saveImageFile(imageUrl, data);
            // decodeByteArray gives null for data it cannot decode, and that null reaches the
            // callback.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
