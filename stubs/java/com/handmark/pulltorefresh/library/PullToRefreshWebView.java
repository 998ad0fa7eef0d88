package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshWebView, written from the app's calls: a
 * pull-to-refresh layout around a WebView. Like the library it installs a WebChromeClient that
 * ends the refresh when the page has loaded, since the app never calls onRefreshComplete().
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        this(context, null);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView webView = new WebView(context);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    onRefreshComplete();
                }
            }
        });
        return webView;
    }
}
