package cn.com.teldevel.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
