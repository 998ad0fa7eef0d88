package com.handmark.pulltorefresh.library;

/**
 * Stand-in for Android-PullToRefresh's ILoadingLayout, written from the app's call
 * (getLoadingLayoutProxy().setLastUpdatedLabel(label)).
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
