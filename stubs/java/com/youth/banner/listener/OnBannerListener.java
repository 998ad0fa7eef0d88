package com.youth.banner.listener;

/**
 * Stand-in for youth banner 1.x OnBannerListener, written from the app's calls: reports the
 * index of the tapped page.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
