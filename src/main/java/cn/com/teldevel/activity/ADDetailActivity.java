/*
 * Shows a web page from the launching intent's "url" extra in a WebView with JavaScript off, no
 * cache and a fixed user agent. Back navigation walks the page history first, then either closes
 * or opens MainActivity, forwarding the "shade" extra, as "fromFlag" decides. The header share
 * button hands the url and title to ShareUtils.shareWeb. All four extras are read once in onCreate
 * and then used by the key and click handlers.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.teldevel.util.ShareUtils;

public class ADDetailActivity extends AppCompatActivity {

    private WebView mWebView;
    private String url;
    private String title;
    private TextView mTitle;
    /**
     * The "" default is replaced in onCreate by the "shade" extra, which is null when the intent
     * lacks it, and is forwarded unchanged to MainActivity.
     */
    private String shade="";
    /**
     * Set in onCreate from getBooleanExtra with default false, so it is not null by the time the
     * handlers unbox it.
     */
    private Boolean fromFlag;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        url=getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");
        shade=getIntent().getStringExtra("shade");
        fromFlag=getIntent().getBooleanExtra("fromFlag",false);
        mTitle=(TextView)findViewById(R.id.detail_title);
        mWebView=(WebView)findViewById(R.id.web_view);
        // Clearing the cache and using LOAD_NO_CACHE makes every load come from the network.
        mWebView.clearCache(true);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setUserAgentString("caijing");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportZoom(true);
        // Wide viewport plus overview mode shows the page zoomed out to fit the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link targets inside this WebView, so they enter the
                // history that the back handlers walk.
                return false;
            }
        });

        mWebView.loadUrl(url);
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
            {
                // Back first walks the page history. Only when there is none does it open
                // MainActivity, or with fromFlag just close as the header button does. After the
                // break, the key still goes on to super.onKeyDown.
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                    return true;
                }else if(!fromFlag){
                    openMainActivity();
                }
                break;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 头标点击监听器
     */
    public void navHeadClick(View view){
        // Unlike the back key, this checks fromFlag before history: with fromFlag set it closes
        // even when the page could go back.
        switch (view.getId()) {
            case R.id.go_back:
                if(fromFlag){
                    this.finish();
                }else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }else {
                    openMainActivity();
                }
                break;
            case R.id.headShareBtn:
                ShareUtils.shareWeb(this, url, title, " ", " ");
                break;
        }
    }

    /**
     * Finishing after startActivity keeps this screen off the back stack behind MainActivity.
     */
    private void openMainActivity(){
        Intent intent = new Intent(ADDetailActivity.this, MainActivity.class);
        intent.putExtra("shade", shade);
        startActivity(intent);
        ADDetailActivity.this.finish();
    }

}
