package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.x RefreshFooter, written from the app's calls
 * (setRefreshFooter(new ClassicsFooter(context))).
 */
public interface RefreshFooter {
    /** The view shown below the content while loading or when there is no more data. */
    View getView();

    void onStartLoading();

    /** Called when loading finishes; returns how long (ms) the footer stays before it closes. */
    int onFinish(RefreshLayout layout, boolean success);

    void setNoMoreData(boolean noMoreData);
}
