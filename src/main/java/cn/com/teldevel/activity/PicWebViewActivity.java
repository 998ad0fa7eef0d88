/*
 * Shows the web page passed in the "url" extra inside a WebView, or shows a network alert instead
 * when NetUtil reports no connection. onCreate sets the text size from Env.FONT_SIZE, loads the
 * page and installs a WebViewClient that intercepts every navigation. Links containing
 * Config.shareUrl are decoded into title, link, description and image and passed to
 * MyShareActivity under request code 100. Other links are rewritten and then opened in
 * NewOpenViewActivity or loaded in place. onActivityResult loads any "loginurl" the share screen
 * returns, and Back, by key or header button, closes the activity.
 */
package cn.com.teldevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.teldevel.config.Config;
import cn.com.teldevel.config.Env;
import cn.com.teldevel.net.NetUtil;

import java.net.URLDecoder;

public class PicWebViewActivity extends BaseActivity {

	WebView webView;
	private String mUrl;
	 boolean install = false;
	 private TextView mNetLayout;
	 /**
	  * Holds the page or share title: onPageFinished overwrites it with each non-empty page title,
	  * and the share branch sends it to MyShareActivity.
	  */
	 private String title="";
	 private String desc="";
	 private String image="";
	 private String shareurl="";
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picwebview);
        webView = (WebView)findViewById(R.id.webView_pic);
        mNetLayout = (TextView) findViewById(R.id.alert_pic);
		// mUrl is also reused later, when a navigation targets Config.HOME_PAGE_URL.
		mUrl = getIntent().getStringExtra("url");
		/** show network alert **/
		if (!NetUtil.getInstance(PicWebViewActivity.this).checkNetwork()){
			mNetLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			mNetLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			try {
				WebSettings webSettings = webView.getSettings();
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				webView.getSettings().setSupportZoom(true); 
				webView.getSettings().setBuiltInZoomControls(true);
				// Maps "S", "M" and "L" to SMALLER, NORMAL and LARGER; any other value, including
				// null, falls back to NORMAL because "S".equals(null) is false.
				if("S".equals(Env.FONT_SIZE)){
				webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER); 
				}else if("M".equals(Env.FONT_SIZE)){
				webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL); 
				}else if("L".equals(Env.FONT_SIZE)){
				webView.getSettings().setTextSize(WebSettings.TextSize.LARGER); 
				}else{
				webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL); 
				}
				webView.requestFocus();
				webView.loadUrl(mUrl);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient(){

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						
						// The method always returns true, so the WebView never follows a link by
						// itself; each branch below decides where the link goes.
						if (url!=null&&url.indexOf(Config.shareUrl)!=-1) {
							//设置title描述图片地址分享地址
							url =
									URLDecoder.decode(
											url.replace(Config.shareUrl + ":", ""));
							if(url!=null&&url.length()>0){
							// The decoded payload is split on two vertical bars. Exactly four
							// parts fill title, link, description and image, e.g. "A||u1||B||u2".
							// Any other count only refreshes the title, so shareurl, desc and
							// image keep their empty defaults or the values of an earlier share.
							String[] text=url.split("\\u007C\\u007C");
							if (text.length==4) {
								title=text[0];
								shareurl=text[1];
								desc=text[2];
								image=text[3];
							}else{
								title=view.getTitle();
							}
							}
							Intent it = new Intent(PicWebViewActivity.this,MyShareActivity.class);
							it.putExtra("url",shareurl);
							it.putExtra("title",title);
							it.putExtra("desc", desc);
							it.putExtra("image",image);
							// Request code 100 is the one onActivityResult checks for the share
							// result.
							PicWebViewActivity.this.startActivityForResult(it, 100);
						}else{
							// A navigation to the home page reopens the URL this activity was
							// started with.
							if(Config.HOME_PAGE_URL.equals(url)){
								url=mUrl;
							}
						// Appends WEBVIEW_URL_FLG once, so "p" becomes "p" + WEBVIEW_URL_FLG; URLs
						// that already carry the flag or contain the literal host are left as they
						// are.
						if(url!=null&& url.indexOf(Config.WEBVIEW_URL_FLG)==-1&& url.indexOf("app.mediahost.example")==-1){
						     url=url+Config.WEBVIEW_URL_FLG;
						}
						// Links carrying NEWOPEN_URL_FLG open in a new activity unless they are
						// picture links; picture links and all other links load in this same view.
						if (url != null && url.length()>0 && url.indexOf(Config.NEWOPEN_URL_FLG)!=-1&&url.indexOf(Config.picUrl)==-1) {
							Intent it = new Intent(PicWebViewActivity.this,NewOpenViewActivity.class);
							// Because of the append above, the flag can only be missing here for
							// URLs containing the literal host.
							if(url.indexOf(Config.WEBVIEW_URL_FLG)==-1){
								url=url+Config.WEBVIEW_URL_FLG;
								it.putExtra("url",url);
							}else{
								it.putExtra("url",url);
							}
							PicWebViewActivity.this.startActivity(it);
						} else {
							view.loadUrl(url);
						}}
							return true;
					}
					
					@Override
					public void doUpdateVisitedHistory(WebView webView,
							String url, boolean flag) {
					}
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}
					@Override
					public void onPageFinished(WebView view, String url) {
						String text = view.getTitle();
						if (text != null && text.length() > 0) {
						title=view.getTitle();
						}
					}
					
					@Override
					public void onReceivedSslError(WebView view,
							final SslErrorHandler handler, SslError error) {
						// A certificate error cancels the load instead of letting it proceed.
						handler.cancel();
					  }
				});

			} catch (Exception e) {
			}
			
		}

    }
	
	/**
	 * 页头按钮监听
	 */

	public void headClickpic(View v) {
		switch (v.getId()) {
		case R.id.backpic:
			PicWebViewActivity.this.finish();
			break;

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the share result (request 100) is handled, and only a non-empty "loginurl" extra is
		// loaded into this WebView.
		switch (requestCode) {
		case 100:
			if (Activity.RESULT_OK == resultCode) {
				Bundle extras = data.getExtras();
				String loginurl = extras.getString("loginurl");
				if(loginurl!=null && loginurl.length()>0)
				webView.loadUrl(loginurl);

			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity instead of stepping back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PicWebViewActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
