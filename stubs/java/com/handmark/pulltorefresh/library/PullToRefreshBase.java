/*
 * Mode here has only PULL_DOWN_TO_REFRESH, unlike the library's several modes. The last-updated
 * label shows only after a refresh starts with non-empty text, and onRefreshComplete hides it
 * again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library),
 * written from the app's calls (setMode, setOnRefreshListener, getLoadingLayoutProxy,
 * getRefreshableView). Built on androidx SwipeRefreshLayout holding the refreshable view; while
 * refreshing, the last-updated label is shown above it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_DOWN_TO_REFRESH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView mLabel;
    private final SwipeRefreshLayout mSwipe;
    private final T mRefreshableView;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setVisibility(GONE);
        addView(mLabel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mSwipe = new SwipeRefreshLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mSwipe.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mSwipe, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSwipe.setOnRefreshListener(() -> {
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            }
            mLabel.setVisibility(mLabel.length() > 0 ? VISIBLE : GONE);
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mSwipe.setEnabled(mode == Mode.PULL_DOWN_TO_REFRESH);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return mLabel::setText;
    }

    public final void onRefreshComplete() {
        mSwipe.setRefreshing(false);
        mLabel.setVisibility(GONE);
    }
}
