/*
 * Catches any exception no thread handled, logs it, writes its stack trace to a timestamped file,
 * then passes it to the handler that was installed before. init must run first, usually once, with
 * a Context; it remembers the previous default handler and puts this single instance in its place.
 * If writing the file fails, the error is only logged, so the previous handler is still reached.
 */
package cn.com.teldevel.activity;

import android.content.Context;
import android.util.Log;

import cn.com.teldevel.config.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把崩溃的堆栈写到 Config.DATA_PATH 下的文件，再交给原来的默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CrashHandler instance = new CrashHandler();

    private Context mContext;
    /**
     * Holds the handler that was the default before init; it stays null if none existed, and then
     * the crash goes no further.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // 已经设置过时不再重复设置，否则原处理器会变成自己
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // The file is written before delegating, because the previous handler may end the process
        // and nothing after it would run.
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    // 崩溃日志：crash-时间.log
    private void saveCrashInfo(Throwable ex) {
        try {
            // mkdirs creates Config.DATA_PATH if it is missing and does nothing if it already
            // exists.
            File dir = new File(Config.DATA_PATH);
            dir.mkdirs();
            // The file name is "crash-" followed by milliseconds since the epoch, so each crash
            // gets its own file.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed", e);
        }
    }
}
