// Stand-in for the Umeng push SDK class com.umeng.message.PushAgent, written from the app's calls.
package com.umeng.message;

import android.content.Context;

/** Keeps only the on/off state of push; no push channel is opened. */
public class PushAgent {

    private static PushAgent instance;

    private boolean enabled;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }
}
