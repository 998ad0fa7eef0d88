package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x OnRefreshListener, written from the app's calls
 * (lambdas and method references taking a RefreshLayout).
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
