/*
 * Shows a web page from the intent's "url" extra in a WebView, or only a network notice when there
 * is no connection. A custom WebViewClient sorts every link the user taps. Share links open
 * MyShareActivity, and article and gallery links open their own activities. Links off the main
 * site domains go to an external browser. Other links reload in place, or open a new instance of
 * this activity when they carry the new-window flag. Text size follows Env.FONT_SIZE when the page
 * is created and is checked again on each resume.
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

import java.net.URLDecoder;
import java.util.List;

public class NewOpenViewActivity extends BaseActivity {		
	
	private String mUrl;		
	WebView webView;	
	/**
	 * Records whether the last external link had an app able to open it.
	 */
	boolean install = false;
	private TextView mNetLayout;
	TextView titleView;
	/**
	 * These four hold the data parsed from the last share link, start as empty strings, and are
	 * sent to MyShareActivity.
	 */
	private String title="";
	private String desc="";
	private String image="";
	private String shareurl="";
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newopenview);
		
		webView = (WebView) findViewById(R.id.webView_Np);
		mNetLayout = (TextView) findViewById(R.id.alert_Np);
		titleView = (TextView) findViewById(R.id.nptxttitle);
		
		mUrl = this.getIntent().getStringExtra("url");
		
		if(!NetUtil.getInstance(this).checkNetwork()){
			mNetLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}else{
			mNetLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);			
			try {				
				WebSettings webSettings = webView.getSettings();			
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				webView.getSettings().setSupportZoom(true); 
				webView.getSettings().setBuiltInZoomControls(true);
				
				// Maps "S", "M" and "L" to SMALLER, NORMAL and LARGER; any other value is treated
				// as NORMAL.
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
				webView.setWebViewClient(new WebViewClient() {					
					@Override
					public void doUpdateVisitedHistory(WebView view, String url,
							boolean isReload) {
					}
					
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {	
						// Checks run in this order, so a URL containing the share marker always
						// counts as a share, even if it also contains an article or gallery
						// marker.
						if (url != null && url.indexOf(Config.shareUrl) != -1) {
							//分享
							String txt = URLDecoder.decode(url.replace(Config.shareUrl + ":", ""));
							if (txt != null && txt.length() > 0) {
								String[] txts = txt.split("\\u007C\\u007C");
								if(txts.length == 4){
									title = txts[0];
									shareurl = txts[1];
									desc = txts[2];
									image = txts[3];
								}else{
									title = view.getTitle();
								}	
							}			
							Intent intent = new Intent(NewOpenViewActivity.this, MyShareActivity.class);									
							intent.putExtra("url", shareurl);
							intent.putExtra("title", title);
							intent.putExtra("desc", desc);
							intent.putExtra("image", image);			
							// Request code 100 matches the case in onActivityResult that may load
							// a returned login URL.
							startActivityForResult(intent, 100);	
						} else if(url != null && url.indexOf(Config.articleUrl) != -1) {
							//文章内容
							Intent it=new Intent(NewOpenViewActivity.this, ArticleViewActivity.class);					
							it.putExtra("url", url + Config.WEBVIEW_URL_FLG);									
							startActivity(it);
						} else if(url != null && url.indexOf(Config.picUrl) != -1) {
							//图集内容
							Intent it=new Intent(NewOpenViewActivity.this, PicWebViewActivity.class);					
							it.putExtra("url", url + Config.WEBVIEW_URL_FLG);									
							startActivity(it);
						} else if(url != null && url.length() > 0 && url.indexOf(Config.CJ_MAIN_URL) == -1 && url.indexOf(Config.CSBEW_URL) == -1) {
							//非财经网页用外部浏览器打开
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							install = checkInstall(NewOpenViewActivity.this, intent);
							if (install) {
								startActivity(intent);
							}
						} else {							
							// In-site pages always carry WEBVIEW_URL_FLG before they are loaded
							// here or passed on.
							if(url != null && url.indexOf(Config.WEBVIEW_URL_FLG) == -1) {
								url = url + Config.WEBVIEW_URL_FLG;
							}
							if(url != null && url.length() > 0 && url.indexOf(Config.NEWOPEN_URL_FLG) != -1) {
								//带新开标记的页面打开一个新窗口
								Intent it=new Intent(NewOpenViewActivity.this, NewOpenViewActivity.class);					
								if(url.indexOf(Config.WEBVIEW_URL_FLG) == -1) {
									it.putExtra("url", url + Config.WEBVIEW_URL_FLG);									
								} else {
									it.putExtra("url", url);
								}	
								startActivity(it);
							} else {
								view.loadUrl(url);
							}
						}
						// Returning true stops the WebView from loading the link itself, so every
						// URL is handled only by the branches above.
						return true;
					}
					
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {					
						super.onPageStarted(view, url, favicon);	
						titleView.setText("正在转入中...");
					}
	
					@Override
					public void onPageFinished(WebView view, String url) {						
						// The header keeps showing the loading text until the page has a non-empty
						// title.
						String txt = view.getTitle();
						if(txt != null && txt.length() > 0) {
							title = view.getTitle();
							titleView.setText(title);
						}
					}
					
					@Override
					public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
						// Cancelling stops loading any page whose certificate fails.
						handler.cancel();
					}
				});
				
			} catch (Exception e) {
				
			}
		}
	}	
	
	@Override
	public void onResume() {			
		super.onResume();
		//读取当前字体大小，与设置不一致时重新设置
    	String sizeflg="M";
    	if(webView != null)	{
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
			if(!sizeflg.equals(Env.FONT_SIZE)){
				if("S".equals(Env.FONT_SIZE)){
					webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
				}else if("M".equals(Env.FONT_SIZE)){
					webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
				}else if("L".equals(Env.FONT_SIZE)){
					webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
				}else{
					webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
				}
				webView.reload();
			}
    	}
    }	
    
	public void headClickNp(View v) {		
		switch (v.getId()) {
		case R.id.backNp:
			finish();	
			break;			
		default:
			break;
		}
	}	
	
	/**
	 * Returns true when at least one installed activity can handle the intent.
	 */
	private boolean checkInstall(Context context, Intent intent) {
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);				
		return list.size() > 0 ? true : false;
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {					
        if (resultCode == RESULT_OK) {
            switch(requestCode) {                
                case 100:
                	// Runs only for the share activity's result with RESULT_OK, and loads the
                	// "loginurl" extra in this WebView when it is non-empty.
                	String loginUrl = data.getExtras().getString("loginurl");
                	if (loginUrl != null && loginUrl.length() > 0) {
            			webView.loadUrl(loginUrl);
            		} 
                	break;
                default:
                	break;
            }
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
		boolean flg = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)     		
		{						
			this.finish();		
			flg = true;
		}
		else
		{
			flg = super.onKeyDown(keyCode,event); 
		}
		return flg;	
	}	
	
}
