package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x RefreshHeader, written from the app's calls
 * (setRefreshHeader(new ClassicsHeader(context))).
 */
public interface RefreshHeader {
    /** Called when the refresh finishes; returns how long (ms) the header stays before it closes. */
    int onFinish(RefreshLayout layout, boolean success);
}
