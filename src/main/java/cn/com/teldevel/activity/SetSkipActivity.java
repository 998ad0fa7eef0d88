/*
 * Shows the web page from the "url" extra under the "title" extra, and keeps every clicked link
 * inside this WebView. Both the system back key and the header back button step back through the
 * page history before closing the activity. The share button is shown only when "flagShare" is
 * true, and it shares the url and title kept from the intent.
 */
package cn.com.teldevel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.teldevel.util.ShareUtils;

/**
 * 网页页面：显示 "url"，标题为 "title"，"flagShare" 为 true 时可分享
 */
public class SetSkipActivity extends AppCompatActivity {

    private WebView mWebView;
    /**
     * Kept from the intent, not from the WebView, so sharing sends the first address even after
     * navigating to other pages.
     */
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_skip);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        TextView mTitle = findViewById(R.id.detail_title);
        // A missing "title" extra gives null, which shows as an empty title.
        mTitle.setText(title);
        boolean flagShare = getIntent().getBooleanExtra("flagShare", false);
        findViewById(R.id.headShareBtn).setVisibility(flagShare ? View.VISIBLE : View.GONE);
        mWebView = findViewById(R.id.web_view);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接在本页面内打开
                return false;
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited in this WebView and only leaves the activity when there
        // is no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 头标点击监听器
     */
    public void navHeadClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.headShareBtn:
                // Passes a single space for the last two share arguments.
                ShareUtils.shareWeb(this, url, title, " ", " ");
                break;
        }
    }
}
