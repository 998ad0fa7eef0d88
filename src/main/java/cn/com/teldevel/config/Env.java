/*
 * Holds device, network and font-size state in public static fields and derives one device key
 * string from them in getKey.
 */
package cn.com.teldevel.config;

import android.os.Build;

public class Env {
    public static String FIRST_CHECK = "";
    // 字体大小
    public static float FONT_SIZE_L = 1.15F;
    public static float FONT_SIZE_M = 1.0F;
    public static float FONT_SIZE_S = 0.85F;
    // 当前字体大小 "S"、"M"、"L"，随 App.setFontScale 更新
    public static String FONT_SIZE = "M";
    // 当前网络
    public static String NETWORK = "";
    // 本地系统版本
    public static String SYS_VERSION="1.0";
    public static String LOCAL_SYS_VERSION = "1.0";
    // 设备信息
    public static String MOBILE_ANDROID_ID;
    public static int MOBILE_HEIGHT_PIXIEL;
    public static int MOBILE_WIDTH_PIXEL;
    public static int MOBILE_DPI;
    public static String MOBILE_KEY = "";
    public static String KUAI_XUN = "https://onchain.example/json/cat/7473/index.json";

    /**
     * Joins "anroid" and the OS release, then width x height, the model and MOBILE_ANDROID_ID,
     * with '-' between the groups; hyphens and spaces are stripped from the text parts so only the
     * separators remain. For example, release "13", 1080x2400, model "AB 1" and id "c-2" give
     * anroid13-1080x2400-AB1-c2. MOBILE_ANDROID_ID starts null, so it must be set before this
     * runs.
     */
    public static String getKey() {
        StringBuilder key = new StringBuilder();
        key.append("anroid");
        key.append(Build.VERSION.RELEASE.replaceAll("-","").replaceAll(" ",""));
        key.append("-");
        key.append(MOBILE_WIDTH_PIXEL);
        key.append("x");
        key.append(MOBILE_HEIGHT_PIXIEL);
        key.append("-");
        key.append(Build.MODEL.replaceAll("-","").replaceAll(" ",""));
        key.append("-");
        key.append(MOBILE_ANDROID_ID.replaceAll("-","").replaceAll(" ",""));
        return key.toString();
    }

}
