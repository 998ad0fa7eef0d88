/*
 * Shows one article URL (intent extra "url") in a WebView and routes each link the page asks about
 * through a custom WebViewClient. onCreate configures and loads the view only when the network
 * check passes. Links then go to an installed app, the system viewer, the share screen, a
 * NewOpenViewActivity, or back into this view. The share fields title, desc, image and shareurl
 * are shared state: onPageFinished fills them from the page title, a share link can overwrite
 * them, and they are passed to MyShareActivity, whose result (request 100) can load a login URL.
 */
package cn.com.teldevel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.List;

public class ArticleViewActivity extends BaseActivity {

	WebView webView;

	
	private TextView mNetLayout;
	
	/**
	 * Set when the last non-http or .apk link resolved to an installed activity; onPageFinished
	 * reads it to step back from certain pages.
	 */
	boolean install = false;
	private String title = "";
	private String desc = "";
	private String image = "";
	private String shareurl = "";
	
	/**
	 * Initial page from the intent; also substituted when a link points at Config.HOME_PAGE_URL.
	 */
	private String mUrl;
	
	private boolean share = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.articleview);
		
		webView = (WebView) findViewById(R.id.webView_wz);
		mNetLayout = (TextView) findViewById(R.id.alert_wz);

		mUrl = getIntent().getStringExtra("url");

		
		// Offline, only the alert text is shown and nothing is loaded, so the client below is
		// never attached.
		if(!NetUtil.getInstance(this).checkNetwork()) {
			mNetLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}else {
			mNetLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			// Any exception during setup is caught and dropped, leaving the view in whatever state
			// it reached.
			try {

				WebSettings webSettings = webView.getSettings();
				webSettings
						.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);


				webView.getSettings().setSupportZoom(true); 
				webView.getSettings().setBuiltInZoomControls(true); 

				// Maps the saved flag: S to SMALLER, M to NORMAL, L to LARGER, and any other
				// value, including null, to NORMAL.
				if ("S".equals(Env.FONT_SIZE)) {
					webView.getSettings().setTextSize(
							WebSettings.TextSize.SMALLER);
				} else if ("M".equals(Env.FONT_SIZE)) {
					webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

				} else if ("L".equals(Env.FONT_SIZE)) {

					webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);

				} else{
					webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
				}

				webView.requestFocus();
				
				webView.loadUrl(mUrl);

				webView.getSettings().setJavaScriptEnabled(true); 
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {


						// Non-http schemes that are not share links, and .apk links, are handed to
						// the system only when checkInstall finds an activity for them; otherwise
						// the tap does nothing.
						if ((url != null && !url.startsWith("http")) && url.indexOf(Config.shareUrl) == -1  ){
							Uri uri = Uri.parse(url);
							Context context = ArticleViewActivity.this;
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							install = checkInstall(context, it);
							if (install) {
								context.startActivity(it);
							}
						} else if (url != null && url.endsWith(".apk")) {
							Uri uri = Uri.parse(url);
							Context context = ArticleViewActivity.this;
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							install = checkInstall(context, it);
							if (install) {
								context.startActivity(it);
							}
						}
						//分享
						 else if (url != null && url.indexOf(Config.shareUrl) != -1){
							
							// Strips the "Config.shareUrl:" prefix, URL-decodes the rest and
							// splits on "||"; for example A||B||C||D gives title A, shareurl B,
							// desc C, image D. Any other part count sets only the title from the
							// page, so shareurl, desc and image keep their earlier values.
							String txt = URLDecoder.decode(url.replace(Config.shareUrl + ":", ""));
							if(txt != null && txt.length() > 0){
								String[]txts = txt.split("\\u007C\\u007C");
								if(txts.length  == 4){
									title = txts[0];
									shareurl = txts[1];
									desc = txts[2];
									image = txts[3];
								}else{
									title = view.getTitle();
								}
								
							}
							Intent it = new Intent(ArticleViewActivity.this ,MyShareActivity.class);
							it.putExtra("url", shareurl);
							it.putExtra("title", title);
							it.putExtra("desc", desc);
							it.putExtra("image", image);
							// Request code 100 is matched in onActivityResult.
							startActivityForResult(it, 100);
						//跳转到外链
						} else if(url != null && url.length() > 0 && url.indexOf(Config.CJ_MAIN_URL) == -1 && url.indexOf(Config.CSBEW_URL) == -1) {
							
							Uri uri = Uri.parse(url);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						} else {
							if(Config.HOME_PAGE_URL.equals(url)){
								url = mUrl;
							}
							// Appends WEBVIEW_URL_FLG unless the link already carries it, raw or
							// URL-decoded, or contains app.newsapp.example.
							if(		url != null 
									&& url.indexOf(Config.WEBVIEW_URL_FLG) == -1 
									&& url.indexOf("app.newsapp.example") == -1
									&& URLDecoder.decode(url).indexOf(Config.WEBVIEW_URL_FLG) == -1
									){
								url += Config.WEBVIEW_URL_FLG;
							}
							// Links with NEWOPEN_URL_FLG that are not article URLs open in a
							// separate NewOpenViewActivity; all others load in this view.
							if(url != null && url.length() > 0 && url.indexOf(Config.NEWOPEN_URL_FLG) != -1 && url.indexOf(Config.articleUrl) == -1 ){
								Intent it = new Intent(ArticleViewActivity.this ,NewOpenViewActivity.class);
								if(url.indexOf(Config.WEBVIEW_URL_FLG) == -1 ){
									it.putExtra("url", url + Config.WEBVIEW_URL_FLG);
								}else{
									it.putExtra("url", url);
								}
								startActivity(it);
							}else {
								view.loadUrl(url);
							}
						}

						// Returning true for every link means the WebView never navigates on its
						// own; the branches above decide each case.
						return true;
					}

					@Override
					public void onPageStarted(WebView view, String url,
											  Bitmap favicon) {

						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onPageFinished(WebView view, String url) {

						// The page title can carry share data as title|desc|image; three parts
						// fill all three fields, anything else becomes the title only.
						String txt = view.getTitle();
						if(txt != null && txt.length() > 0){
							String[]txts = txt.split("\\|");
							if(txts.length  == 3){
								title = txts[0];
								desc = txts[1];
								image = txts[2];
							}else{
								title = view.getTitle();
							}
						}


						// After a link was handed to an installed app, a finished page whose URL
						// contains both act and channel is popped from history.
						if(install){
							if(url != null && url.indexOf("act") != -1 && url.indexOf("channel") != -1){
								webView.goBack();
							}
						}
						share = true;

					}

					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						// Cancelling drops any page with a certificate error instead of loading
						// it.
						handler.cancel();

					}

					@Override
					public void doUpdateVisitedHistory(WebView view, String url,
							boolean isReload) {

					}

				});

			} catch (Exception e) {
			}
		}


	}



	public void onResume() {
		super.onResume();
		
		// Defaults to M, so a text size outside the three cases counts as NORMAL; when the flag
		// differs from Env.FONT_SIZE the saved size is applied with the same mapping as onCreate
		// and the page is reloaded to reflow.
		String sizeflg = "M";
		if(webView != null){
			//获取字体
			switch (webView.getSettings().getTextSize()) {
			case LARGER:
				sizeflg = "L";
				break;
			case NORMAL:
				sizeflg = "M";
				break;
			case SMALLER:
				sizeflg = "S";
				break;
			default:
				break;

			}
			//是否和设置相同
			if(!sizeflg.equals(Env.FONT_SIZE)){
				//设置字体
				if ("S".equals(Env.FONT_SIZE)) {
					webView.getSettings().setTextSize(
							WebSettings.TextSize.SMALLER);
				} else if ("M".equals(Env.FONT_SIZE)) {
					webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);


				} else if ("L".equals(Env.FONT_SIZE)) {

					webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);

				} else {
					webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
				}
				webView.reload();
			}
		}
	}
	/**
	 * Header click handler: the settings button logs a "setting" event and opens SettingActivity
	 * with from=article; the back button closes this screen.
	 */
	public void headClickWz(View v) {
		switch (v.getId()) {
			case R.id.setWz: {
				Intent it;
				MobclickAgent.onEvent(this,"setting");
				it = new Intent(this,SettingActivity.class);
				it.putExtra("from", "article");
				startActivity(it);
			}
				break;
			case R.id.backWz:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * True when the package manager lists at least one activity able to handle the intent.
	 */
	private boolean checkInstall(Context context, Intent intent) {

		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful share result carrying a non-empty loginurl extra changes the page.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				String loginUrl = data.getExtras().getString("loginurl");
				if(loginUrl != null && loginUrl.length() > 0){
					webView.loadUrl(loginUrl);
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity at once rather than stepping through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
