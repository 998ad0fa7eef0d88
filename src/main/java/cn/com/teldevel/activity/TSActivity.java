/*
 * Shows one web page in a WebView and routes every link it follows. Non-web schemes and .apk links
 * go to whichever installed app can view them, share links open MyShareActivity with details
 * parsed from the link, outside hosts open externally, and the rest reload in place. The
 * WebViewClient and onActivityResult share the title, desc, image and shareurl fields and the
 * install flag with the activity. Back, from the key or the header button, goes through closeAct,
 * which either just finishes or first opens FirstActivity.
 */
package cn.com.teldevel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.teldevel.config.Config;
import cn.com.teldevel.config.Env;
import cn.com.teldevel.net.NetUtil;

import java.net.URLDecoder;
import java.util.List;

public class TSActivity extends BaseActivity{
	/**
	 * Start URL from the intent's url extra; null if absent, otherwise always ends up containing
	 * Config.WEBVIEW_URL_FLG. It is also swapped in for Config.HOME_PAGE_URL links.
	 */
	private String mUrl;
	WebView webView;
	/**
	 * Result of the latest checkInstall call from shouldOverrideUrlLoading; onPageFinished reads
	 * it to decide whether to step back.
	 */
	boolean install=false;
	/**
	 * Share data handed to MyShareActivity; filled from a four-part share link or a three-part
	 * page title, and otherwise kept from earlier pages.
	 */
	private String title="",desc="",image="",shareurl="";
	private TextView  mNetLayout;
	private View settingButton;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articleview);
		webView = (WebView)findViewById(R.id.webView_wz);
		mNetLayout = (TextView)findViewById(R.id.alert_wz);
		settingButton=findViewById(R.id.setWz);
    	settingButton.setVisibility(View.GONE);  
		mUrl = getIntent().getStringExtra("url");
    	// Appends the flag only when it is missing, so the URL is never tagged twice; a null url
    	// extra stays null.
    	if(mUrl!=null && mUrl.indexOf(Config.WEBVIEW_URL_FLG)==-1){	
    		mUrl += Config.WEBVIEW_URL_FLG;
		}
    	
    	// Without a network only the alert text is shown, and the WebView is never configured or
    	// loaded.
    	boolean networkOk = NetUtil.getInstance(this).checkNetwork();
        if (!networkOk) {
        	mNetLayout.setVisibility(View.VISIBLE);
        	webView.setVisibility(View.GONE);
        }else{
        	mNetLayout.setVisibility(View.GONE);
        	webView.setVisibility(View.VISIBLE);
        	try{	 			
    			WebSettings webSettings = webView.getSettings();
    			webSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
    			webView.getSettings().setSupportZoom(true);
    			webView.getSettings().setBuiltInZoomControls(true);
    			// Maps the app-wide size code to a WebView text size; any code other than S, M or
    			// L falls back to NORMAL.
    			if("S".equals(Env.FONT_SIZE)){
    				webView.getSettings().setTextSize(TextSize.SMALLER);
    			}else if("M".equals(Env.FONT_SIZE)){
    				webView.getSettings().setTextSize(TextSize.NORMAL);
    			}else if("L".equals(Env.FONT_SIZE)){
    				webView.getSettings().setTextSize(TextSize.LARGER);
    			}else{
    				webView.getSettings().setTextSize(TextSize.NORMAL);
    			}
    			webView.requestFocus();  
    			webView.loadUrl(mUrl);
    			webView.getSettings().setJavaScriptEnabled(true);
    			webView.setWebViewClient(new WebViewClient() {  	
    				/**
    			     * 证书错误时取消加载
    			     */    			    
    			    @Override
    			    public void onReceivedSslError(WebView view,
    			            SslErrorHandler handler, SslError error) {
    			        // Cancelling aborts the load on any certificate error instead of
    			        // proceeding.
    			        handler.cancel();
    			    }
    		        @Override  
    		        public void doUpdateVisitedHistory(WebView view, String url,  
    		                boolean isReload) {
    		        	
    		        }
    		        @Override  
    		        public boolean shouldOverrideUrlLoading(WebView view,  
    		                String url) {
    		        	// Branches are tried in order and the first match wins. A link whose
    		        	// scheme does not start with http (e.g. a tel: link) goes to another app
    		        	// only when checkInstall finds one; otherwise it is dropped.
    		        	if (url != null && !url.startsWith("http")) {
    		        		Uri uri = Uri.parse(url);	
    		        		Context context=TSActivity.this;
    		        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		        		install=checkInstall(context,intent);
    		        		if(install){
    		        			context.startActivity(intent);
    		        		}    			        		
    			    	}else if(url!=null && url.endsWith(".apk")){
    			    		Uri uri = Uri.parse(url);	
    			    		Context context=TSActivity.this;
    			    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    			    		install=checkInstall(context,intent);
    			    		if(install){
    			    			context.startActivity(intent);
    			    		}    			        		
    			    	}else if(url!=null && url.indexOf(Config.shareUrl)!=-1){
    			    		// Strips the cjshare: prefix and URL-decodes the rest, expecting
    			    		// title|link|image|description; e.g. A%7Cu%7Ci%7Cd decodes to A|u|i|d
    			    		// and fills all four fields. Any other part count only refreshes title
    			    		// from the page and leaves the rest as they were.
    			    		String txt=URLDecoder.decode(url.replace("cjshare:", ""));
    			    		if(txt!=null && txt.length()>0){
    			    			String[] txts=txt.split("\\|");
    			    			if(txts.length==4){
    			    				title=txts[0];
    			    				shareurl=txts[1];
    				    			image=txts[2];
    				    			desc=txts[3];
    			    			}else{
    			    				title=view.getTitle();
    		    				}
    			    		}
    			    		Intent intent=new Intent(TSActivity.this,MyShareActivity.class);
    					    intent.putExtra("url", shareurl);
    					    intent.putExtra("title", title);
    					    intent.putExtra("desc", desc);
    					    intent.putExtra("image", image);
    					    // Request code 100 is what onActivityResult matches to pick up a login
    					    // URL.
    					    startActivityForResult(intent, 100);    			    		
    			    	}else if(url!=null && url.length()>0 && (url.indexOf(Config.CJ_MAIN_URL)==-1 && url.indexOf(Config.CSBEW_URL)==-1 )){
    			    		Uri uri = Uri.parse(url);	
    			    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		        		startActivity(intent);
    		        	}else{
    		        		// Remaining links load in this WebView. The home page link becomes the
    		        		// start URL, and the flag is appended unless it is already present or
    		        		// the link contains the fixed host checked here.
    		        		if(Config.HOME_PAGE_URL.equals(url)){
    		        			url=mUrl;
    		        		}		
    		        		if(url!=null && url.indexOf(Config.WEBVIEW_URL_FLG)==-1 && url.indexOf("app.caijing.com")==-1){
    		        			url+=Config.WEBVIEW_URL_FLG;
    		        		}		
    			            view.loadUrl(url);
    			    	}
    		             // Returning true for every link means the WebView never navigates on its
    		             // own; only the explicit loadUrl above keeps the user in place.
    		             return true;  
    		        }  
    		        @Override
    		        public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		            super.onPageStarted(view, url, favicon);
    		        }
    		        @Override
    		        public void onPageFinished(WebView view, String url) {
    		        	// A title of the form title|desc|image (exactly three parts) fills the
    		        	// share fields; otherwise the whole title becomes title.
    		        	String txt=view.getTitle();
		    			if(txt!=null && txt.length()>0){
		    				String[] txts=txt.split("\\|");
		    				if(txts.length==3){
		    					title=txts[0];
		    	    			desc=txts[1];
		    	    			image=txts[2];
		    				}else{
		    					title=view.getTitle(); 
		    				}
		    			}
    		        	// After a link that an installed app could handle, a finished page whose
    		        	// URL contains both act and channel is popped with goBack.
    		        	if(install){
    		        		if(url!=null && url.indexOf("act")!=-1 && url.indexOf("channel")!=-1){
        		        		webView.goBack();
        		        	}
    		        	}    	
    		        }
    			});  
        	}catch(Exception e){
    		}
        }
	}
	 /**
     * webview左上角返回按钮处理
     *
     * @param view
     */
    public void headClickWz(View view) {
        // Only the backWz id has an effect; clicks from any other view fall through.
        int id = view.getId();
        switch (id) {
            case R.id.backWz:
            	closeAct();
                break;
        }
    }
	private void closeAct(){
		// A missing running flag reads as false, so the activity then starts FirstActivity before
		// finishing instead of just closing.
		SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
	    boolean running=preferences.getBoolean("running", false);
	    if(running){
			finish();
		}else{
			Intent intent = new Intent(TSActivity.this, FirstActivity.class);
		    startActivity(intent);
		    this.finish();
		}
	}
	private boolean checkInstall(final Context context,Intent intent){
		// True when at least one activity resolves the intent; the query passes no flags.
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
    	boolean results=false;
		if(list.size() > 0) {
    		results=true;
    	}
		return results;
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only a successful result for request 100, the share screen, is used: a non-empty
    	// loginurl extra is loaded into the WebView, and an empty or missing one is ignored.
    	if(resultCode == RESULT_OK){
    		switch(requestCode) {
    		case 100:
    			Bundle extras = data.getExtras();
    			String url =extras.getString("loginurl");
    			if(url != null && url.length() > 0)
    			{
    				webView.loadUrl(url);
    			}  	
    			break;
    		default:
    			break;
    		}
    	}
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed here, so closeAct replaces the default finish; other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			closeAct();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
