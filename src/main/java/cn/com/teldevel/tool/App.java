/*
 * Keeps the application Context in a static field for code without its own Context. It restores
 * values from the "data" preferences into Config fields and the font scale. setFontScale later
 * updates the scale, the "S"/"M"/"L" label in Env, and the saved preference together. The static
 * getters assume onCreate has already run.
 */
package cn.com.teldevel.tool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.com.teldevel.config.Config;
import cn.com.teldevel.config.Env;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * 应用入口：保存全局 Context，恢复 "data" 中保存的状态（隐私同意、登录信息、字体大小）。
 */
public class App extends Application {

    private static Context mContext;
    private static HttpProxyCacheServer proxy;
    /**
     * Used before onCreate has run, 1.0 is the default; onCreate replaces it with the saved value.
     */
    private static float fontScale = 1.0F;

    @Override
    public void onCreate() {
        super.onCreate();
        // Config 加载时会用到 App.getContext()，所以必须先设置
        mContext = getApplicationContext();
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        // Without a saved value the scale falls back to Env.FONT_SIZE_M, which setFontSize then
        // labels "M".
        fontScale = sp.getFloat("fontScale", Env.FONT_SIZE_M);
        setFontSize(fontScale);
        Config.PRIVACYFIRST_STATUS = sp.getBoolean("privacyFirstStatus", false);
        Config.PRIVACY_STATUS = sp.getBoolean("privacyStatus", false);
        Config.logoncode = sp.getString("logoncode", "");
        Config.username = sp.getString("username", "");
        // Unsaved strings become "", the user id becomes 0, and the privacy flags become false.
        Config.userid = sp.getInt("userid", 0);
        Config.openid = sp.getString("openid", "");
        Config.encrypt = sp.getString("encrypt", "");
        Config.LATER_DATE = sp.getString("laterDate", "");
    }

    public static Context getContext() {
        return mContext;
    }

    //视频缓存代理，只创建一次
    public static HttpProxyCacheServer getProxy(Context context) {
        // Created on first use from the application Context, so later calls share one proxy
        // whatever Context they pass.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    public static float getFontScale() {
        return fontScale;
    }

    //存储字体大小，下次启动时恢复
    public static void setFontScale(float scale) {
        fontScale = scale;
        // Env.FONT_SIZE must be updated before it is written under "fontSize", or the old label
        // would be saved.
        setFontSize(scale);
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putFloat("fontScale", scale);
        editor.putString("fontSize", Env.FONT_SIZE);
        // apply writes in the background, so the call returns before the value is on disk.
        editor.apply();
    }

    //旧页面按 "S"、"M"、"L" 显示字体
    private static void setFontSize(float scale) {
        // Uses exact float equality, so only the two constants themselves map to "S" or "L"; any
        // other value, such as 1.1 when neither constant equals it, becomes "M".
        if (scale == Env.FONT_SIZE_S) {
            Env.FONT_SIZE = "S";
        } else if (scale == Env.FONT_SIZE_L) {
            Env.FONT_SIZE = "L";
        } else {
            Env.FONT_SIZE = "M";
        }
    }
}
