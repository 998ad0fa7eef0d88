/*
 * Reads and writes small text files by name in the app's private files directory, as UTF-8. Both
 * methods use App.getContext(), so they only work after App.onCreate has run.
 */
package cn.com.teldevel.image;

import android.content.Context;

import cn.com.teldevel.tool.App;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 在应用的 files 目录里读写小文件（如广告播放时长）。
 */
public class FileService {

    /**
     * 文件不存在或读取失败时返回 ""。
     */
    public String read(String name) {
        try {
            // openFileInput throws FileNotFoundException, an IOException, for a missing file, and
            // that is how the "" result arises.
            FileInputStream in = App.getContext().openFileInput(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decodes as UTF-8, matching save, so text written there reads back unchanged.
            return out.toString("utf-8");
        } catch (IOException e) {
            return "";
        }
    }

    public void save(String name, String value) throws IOException {
        // MODE_PRIVATE replaces any existing file with the new value instead of appending. Unlike
        // read, errors here go to the caller.
        FileOutputStream out = App.getContext().openFileOutput(name, Context.MODE_PRIVATE);
        out.write(value.getBytes("utf-8"));
        out.close();
    }
}
