package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x RefreshLayout, written from the app's calls: the fragments
 * hold the layout as this interface (assigned from findViewById) and the listeners receive it.
 */
public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /** Shows the refreshing state and calls the refresh listener. */
    boolean autoRefresh();

    /** Whether reaching the end of the list loads more by itself. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** Whether load more is offered while the content does not fill the layout. */
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Ends loading and shows the no-more-data footer; no further load more until a refresh. */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
