/*
 * Shows one channel's page in a pull-to-refresh WebView. onCreate reads the channel id, label and
 * start URL from the arguments. onCreateView sets the text size from the app-wide font code and
 * installs a client that sends article, picture, special, comment, category and new-open links to
 * their own activities and external links to other apps, and loads the rest in place. Pulling down
 * reloads only after the previous load has finished, and that reload then shows a refresh notice
 * for two seconds. onResume reapplies the font code if it no longer matches the WebView.
 */
package cn.com.teldevel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.teldevel.activity.ArticleViewActivity;
import cn.com.teldevel.activity.NewOpenViewActivity;
import cn.com.teldevel.activity.PicWebViewActivity;
import cn.com.teldevel.activity.R;
import cn.com.teldevel.activity.SpecialViewActivity;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.config.Env;
import cn.com.teldevel.net.NetUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.util.List;

/**
 * 资讯Fragment
 *
 */
public class ViewsFragment extends Fragment {

	/** LOG标签 */
	private static final String TAG = "ViewsFragment";
	
	/**
	 * 插入新闻列表数据
	 */
	public static final int SET_NEWSLIST = 0;
	
	/**
	 * Label from the text argument; empty when there are no arguments.
	 */
	String text;
	
	/**
	 * Channel id from the id argument, 0 by default; used only in lifecycle log lines.
	 */
	int channel_id;
	/**
	 * Host activity saved in onAttach and used as the Context for intents, the network check and
	 * date formatting.
	 */
	Activity activity;
	
	/**
	 * Start URL; Config.serverName when there are no arguments, null when the arguments lack a url
	 * key.
	 */
	String mUrl="";
	
	WebView webView = null;	
	/**
	 * Result of the last checkInstall call made by the link handler.
	 */
	boolean install=false;
	/**
	 * Set when a page finishes and cleared when a pull starts its reload, so a pull during a load
	 * is ignored.
	 */
	private boolean postflg = false; // 加载完了否
	private TextView txtrefreshM = null;
	/**
	 * 1 while a pull-triggered reload is in flight; onPageFinished shows the refresh notice and
	 * resets it to 0.
	 */
	private int freshflg = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments the fields take defaults; with arguments but no url key, getString
		// gives null.
		Bundle args = getArguments();
        text = args != null ? args.getString("text") : "";
        channel_id=args != null ? args.getInt("id", 0) : 0;
        mUrl=args !=null ? args.getString("url") : Config.serverName;
		super.onCreate(savedInstanceState);
	}
	public void onAttach(Activity activity) {
        this.activity = activity;

        super.onAttach(activity);
    }
	
	 @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {
	        // On becoming visible with a non-empty URL, the page is nudged one pixel down and
	        // back, e.g. from Y=120 to 121 and back to 120, so the offset ends unchanged.
	        // SET_NEWSLIST is then posted.
	        if (isVisibleToUser) {
	        	if(mUrl!=null && mUrl.length()!=0){   	
	        		// 执行刷新
	 	            int scrollY = webView.getScrollY();
		            webView.scrollTo(webView.getScrollX(), scrollY + 1);
		            webView.scrollTo(webView.getScrollX(), scrollY);
		            handler.obtainMessage(SET_NEWSLIST).sendToTarget();
	        	}else{
	        		 // With no URL, the same message is posted from a worker thread after a 2 ms
	        		 // sleep; the Handler delivers it on the looper of the thread that created it.
	        		 new Thread(new Runnable() {
		             @Override
		             public void run() {
		            	 try {
		            		 Thread.sleep(2);
		            	 } catch (InterruptedException e) {
		            		 e.printStackTrace();
		            	 }  
		            	// 往消息队列插入消息
			             handler.obtainMessage(SET_NEWSLIST).sendToTarget();
		             }}).start();
	        	}
	            
	        }
	        super.setUserVisibleHint(isVisibleToUser);
	    }
	 @SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		 
		// Inflated without a parent, so the fragment attaches the returned view itself.
		View view = LayoutInflater.from(
			getActivity()).inflate(R.layout.mainview,null);
		txtrefreshM =view.findViewById(R.id.txtrefreshM);
		txtrefreshM.setVisibility(View.GONE);	
		pullRefreshWebView = view
				.findViewById(R.id.webViewM);
		// The inner WebView of the pull-to-refresh wrapper does all the page loading.
		webView = pullRefreshWebView.getRefreshableView();
        mNetLayout = view.findViewById(R.id.alertM);
        // Offline, only the alert view is shown, and neither the WebView client nor
        // pull-to-refresh is set up.
        boolean networkOk = NetUtil.getInstance(activity).checkNetwork();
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
    			// Any font code other than S, M or L falls back to NORMAL.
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
    		        @Override  
    		        public void doUpdateVisitedHistory(WebView view, String url,  
    		                boolean isReload) {
    		        }
    		        @Override  
    		        public boolean shouldOverrideUrlLoading(WebView view,  
    		                String url) {
    		        	// Branches run in order and the first match wins. A non-http scheme goes
    		        	// to another app only if checkInstall finds one.
    		        	if (url != null && !url.startsWith("http")) {
    		        		Uri uri = Uri.parse(url);	
    		        		Context context=ViewsFragment.this.activity;
    		        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		        		install=checkInstall(context,intent);
    		        		if(install){
    		        			context.startActivity(intent);
    		        		}    			        		
    			    	}else if(url!=null && url.endsWith(".apk")){
    			    		// .apk links start a view intent; the lookup result is stored in
    			    		// install.
    			    		Uri uri = Uri.parse(url);	
    			    		Context context=ViewsFragment.this.activity;
    			    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    			    		install=checkInstall(context,intent);
    			    		context.startActivity(intent);    			        		
    			    	}
					 else if(url!=null && url.indexOf(Config.articleUrl)!=-1){
						Intent it = new Intent(activity,ArticleViewActivity.class);
					    it.putExtra("url", url+Config.WEBVIEW_URL_FLG);
					    startActivity(it);    			    		
					}
					else if(url!=null && url.indexOf(Config.picUrl)!=-1){
						Intent it = new Intent(activity,PicWebViewActivity.class);
					    it.putExtra("url", url+Config.WEBVIEW_URL_FLG);
					    startActivity(it);    			    		
					}
					else if(url!=null && (url.indexOf(Config.specialUrl)!=-1 
							|| url.indexOf(Config.commentUrl)!=-1
							|| url.indexOf(Config.categoryUrl)!=-1)){
						Intent it = new Intent(activity, SpecialViewActivity.class);
					    it.putExtra("url", url+Config.WEBVIEW_URL_FLG);
					    startActivity(it);    			    		
					}else if(url!=null && url.length()>0 && (url.indexOf(Config.CJ_MAIN_URL)==-1 && url.indexOf(Config.CSBEW_URL)==-1 )){
     			    		Uri uri = Uri.parse(url);	
     			    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
     		        		startActivity(intent);
     		        	}
					else if(url!=null && url.length()>0 && url.indexOf(Config.NEWOPEN_URL_FLG)!=-1){
						Intent it = new Intent(activity,NewOpenViewActivity.class);
					    if(url.indexOf(Config.WEBVIEW_URL_FLG)==-1){
					    	it.putExtra("url", url+Config.WEBVIEW_URL_FLG);
					    }else{
					    	it.putExtra("url", url);
					    }
					    startActivity(it);    			    		
					}
    		        else{
    		        		view.loadUrl(url);
    		        		
    			    	}
    		             // Returns true for every link, so navigation happens only through the
    		             // explicit calls above.
    		             return true;  
    		        }  
    		        @Override
    		        public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		            super.onPageStarted(view, url, favicon);
    		        }
    		        @Override  
    		        public void onPageFinished(WebView view, String url) { 
    		    			postflg = true; // 加载完了否
    		         		// Only a load started by a pull shows the notice; other finished loads
    		         		// just re-enable pulling.
    		         		if(freshflg != 0)
    		    			{
    		    			txtrefreshM.setVisibility(View.VISIBLE);
    		    			freshflg=0;
	    		    			// The notice is hidden 2000 ms later on the thread that created
	    		    			// this Handler.
	    		    			Handler hideHandler = new Handler();
	    		    			hideHandler.postDelayed(new Runnable() {
	    		    			public void run() {
	    		    				txtrefreshM.setVisibility(View.GONE);
	    		    			}}, 2000); 
    		    			}
    		        }    			    
    			    @Override
    			    public void onReceivedSslError(WebView view,
    			            SslErrorHandler handler, SslError error) {
    			        // Any certificate error aborts the load.
    			        handler.cancel();
    			    }
    			}); 
    			
    			/* pull-to-refresh刷新 */
    			pullRefreshWebView.setMode(Mode.PULL_DOWN_TO_REFRESH);
    			/* 刷新动作 */
    			pullRefreshWebView
    					.setOnRefreshListener(new OnRefreshListener<WebView>() {

    						@Override
    						public void onRefresh(
    								PullToRefreshBase<WebView> refreshView) {
    							// A pull while a load is still running does nothing, so reloads
    							// never stack.
    							if(postflg)
    							{
    							freshflg = 1;
    							// 更新显示上次更新的时间
    							String label = DateUtils.formatDateTime(
    									activity.getApplicationContext(),
    									System.currentTimeMillis(),
    									DateUtils.FORMAT_SHOW_TIME
    											| DateUtils.FORMAT_SHOW_DATE
    											| DateUtils.FORMAT_ABBREV_ALL);
    							// 显示上次更新的时间
    							refreshView.getLoadingLayoutProxy()
    									.setLastUpdatedLabel(label);
    							postflg = false;			
    							webView.reload();
    							}
    						}		
    					});
    		}catch(Exception e){
    		}
        }
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		String sizeflg="M";
		if(webView!=null)
		{
			// Reads the WebView's current size back as S, M or L; LARGEST, which this code never
			// sets, leaves the default M.
			switch(webView.getSettings().getTextSize()){
			case SMALLER: sizeflg="S";
				break;
			case NORMAL: sizeflg="M";
				break;
			case LARGER: sizeflg="L";
				break;
			case LARGEST: 
				break;
			}
			// The size is reapplied and the page reloaded only on a mismatch with Env.FONT_SIZE;
			// e.g. a WebView at SMALLER (S) with FONT_SIZE L becomes LARGER and reloads.
			if(!sizeflg.equals(Env.FONT_SIZE))
			{
				if("S".equals(Env.FONT_SIZE)){
					webView.getSettings().setTextSize(TextSize.SMALLER);
				}else if("M".equals(Env.FONT_SIZE)){
					webView.getSettings().setTextSize(TextSize.NORMAL);
				}else if("L".equals(Env.FONT_SIZE)){
					webView.getSettings().setTextSize(TextSize.LARGER);
				}else{
					webView.getSettings().setTextSize(TextSize.NORMAL);
				}
				webView.reload();
			}
		}
	}
	PullToRefreshWebView pullRefreshWebView;
	
	private TextView mNetLayout;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("onDestroyView", "channel_id = " + channel_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "channel_id = " + channel_id);
    }
    
    /**
	 * 检查是否有应用能处理该uri
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	private boolean checkInstall(final Context context,Intent intent){
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
    	boolean results=false;
		if(list.size() > 0) {
    		results=true;
    	}
		return results;
	}
    /**
     * Receives SET_NEWSLIST from setUserVisibleHint; its case only breaks, so the message has no
     * further effect.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
	        //新闻列表
	        case SET_NEWSLIST:
	        	break;
        	}
            super.handleMessage(msg);
        }
    };
}
