// Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent, written from the app's calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Records the statistics state in memory; nothing is uploaded. */
public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    static PageMode pageMode = PageMode.AUTO;
    static boolean activityDurationTrack = true;
    static long sessionContinueMillis = 30000;
    static String currentPage;
    static String resumedContext;
    static final Map<String, Integer> eventCounts = new HashMap<String, Integer>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    /** Online parameters come from the Umeng server; without it the local defaults stay. */
    public static void updateOnlineConfig(Context context) {
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static void onResume(Context context) {
        resumedContext = context.getClass().getName();
    }

    public static void onPause(Context context) {
        resumedContext = null;
    }

    public static void onEvent(Context context, String eventId) {
        Integer count = eventCounts.get(eventId);
        eventCounts.put(eventId, count == null ? 1 : count + 1);
    }
}
