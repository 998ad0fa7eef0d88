/*
 * Stores downloaded image bytes as files under Config.ALBUM_PATH and decodes them on read, naming
 * each file from its URL so the same URL always maps to the same file. getImageFile and
 * saveImageFile both go through getFile, which keeps the naming in one place.
 */
package cn.com.teldevel.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.teldevel.config.Config;
import cn.com.teldevel.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：文件放在 Config.ALBUM_PATH 下，文件名是图片地址的 MD5 加上原扩展名。
 */
public class ImageFileCache {

    /**
     * 缓存里没有该图片时返回 null。
     */
    public Bitmap getImageFile(String url) {
        File file = getFile(url);
        if (!file.exists()) {
            return null;
        }
        // A file that exists but cannot be decoded also gives null, as a missing file does.
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * 把下载到的图片原样写入缓存文件。
     */
    public void saveImageFile(String url, byte[] data) throws IOException {
        File file = getFile(url);
        // Creates the cache directory on first save; without it the FileOutputStream would throw.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    private File getFile(String url) {
        // 扩展名取最后一个 "." 之后的部分，如 ".jpg"；地址最后一段没有 "." 时不加扩展名
        String ext = url.substring(url.lastIndexOf("/") + 1);
        ext = ext.indexOf(".") == -1 ? "" : ext.substring(ext.lastIndexOf("."));
        return new File(Config.ALBUM_PATH, CommonUtil.getMD5Code(url) + ext);
    }
}
