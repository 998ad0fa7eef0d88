package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x ClassicsHeader, written from the app's calls
 * (new ClassicsHeader(context), setFinishDuration(int)). The stand-in SmartRefreshLayout draws
 * its header with SwipeRefreshLayout's spinner; this header sets how long the spinner stays after
 * the refresh has finished.
 */
public class ClassicsHeader implements RefreshHeader {
    private int mFinishDuration = 500;

    public ClassicsHeader(Context context) {
    }

    public ClassicsHeader setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return mFinishDuration;
    }
}
