/*
 * Starts load more only by itself, when a RecyclerView content is scrolled to its end. This
 * differs from the library, whose layout extends ViewGroup and lets the user drag both its header
 * and its footer. There is no pull-up gesture here, so with auto load more turned off no load more
 * ever starts.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written
 * from the app's calls. Built on androidx SwipeRefreshLayout: pulling down shows its spinner and
 * calls the refresh listener. In a layout it holds one content child, a RecyclerView; when that
 * list is scrolled to its end the load-more listener is called and the footer is shown below it.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mLoading;
    private boolean mNoMoreData;
    private boolean mAtEnd;
    private final Runnable mStopRefreshing = () -> setRefreshing(false);
    private final Runnable mHideFooter = () -> showFooter(false);

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // a pull by the user
        super.setOnRefreshListener(this::notifyRefresh);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // child 0 is SwipeRefreshLayout's spinner, child 1 the content
        if (mContent != null || indexOfChild(child) != 1) {
            return;
        }
        mContent = child;
        // Only a RecyclerView content gets load more here, while the library watches any
        // scrollable content.
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkLoadMore(recyclerView);
                }
            });
        }
    }

    private void checkLoadMore(RecyclerView list) {
        boolean full = list.canScrollVertically(-1) || list.canScrollVertically(1);
        boolean atEnd = !list.canScrollVertically(1) && (full || mEnableLoadMoreWhenContentNotFull);
        // loads once each time the end is reached
        if (atEnd && !mAtEnd && mEnableAutoLoadMore && mLoadMoreListener != null
                && !mLoading && !mNoMoreData && !isRefreshing()) {
            mLoading = true;
            if (mFooter != null) {
                removeCallbacks(mHideFooter);
                mFooter.onStartLoading();
                showFooter(true);
            }
            mLoadMoreListener.onLoadMore(this);
        }
        mAtEnd = atEnd;
    }

    private void notifyRefresh() {
        // a refresh offers load more again
        mLoading = false;
        mNoMoreData = false;
        removeCallbacks(mHideFooter);
        showFooter(false);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void showFooter(boolean show) {
        if (mFooter != null) {
            mFooter.getView().setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFooter != null && mFooter.getView().getVisibility() != GONE && mContent != null) {
            View footer = mFooter.getView();
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            footer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - footer.getMeasuredHeight()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFooter != null && mFooter.getView().getVisibility() != GONE && mContent != null) {
            View footer = mFooter.getView();
            int l = getPaddingLeft();
            int r = getMeasuredWidth() - getPaddingRight();
            int b = getMeasuredHeight() - getPaddingBottom();
            int t = b - footer.getMeasuredHeight();
            mContent.layout(l, getPaddingTop(), r, t);
            footer.layout(l, t, r, b);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        // The header is kept only for its finish delay and is never added as a view, unlike the
        // library, which shows the header view while pulling.
        mHeader = header;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        footer.getView().setVisibility(GONE);
        addView(footer.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (isRefreshing()) {
            return false;
        }
        setRefreshing(true);
        post(this::notifyRefresh);
        return true;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        removeCallbacks(mStopRefreshing);
        postDelayed(mStopRefreshing, mHeader != null ? mHeader.onFinish(this, true) : 0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        if (mFooter != null && !mNoMoreData) {
            removeCallbacks(mHideFooter);
            postDelayed(mHideFooter, mFooter.onFinish(this, true));
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        if (mFooter != null) {
            removeCallbacks(mHideFooter);
            mFooter.setNoMoreData(true);
            showFooter(true);
        }
        return this;
    }
}
