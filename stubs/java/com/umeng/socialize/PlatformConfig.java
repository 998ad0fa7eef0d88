// Stand-in for the Umeng share SDK class com.umeng.socialize.PlatformConfig, written from the app's calls.
package com.umeng.socialize;

/** Keeps the platform keys the app registers. */
public class PlatformConfig {

    /**
     * The keys are only kept in plain static fields, whereas the SDK puts them into its
     * per-platform configuration that sharing reads.
     */
    static String weixinId, weixinSecret, wxFileProvider;
    static String sinaKey, sinaSecret, sinaRedirectUrl, sinaFileProvider;
    static String qqId, qqKey, qqFileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        sinaKey = key;
        sinaSecret = secret;
        sinaRedirectUrl = redirectUrl;
    }

    public static void setSinaFileProvider(String authority) {
        sinaFileProvider = authority;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
