/*
 * Hosts a pull-to-refresh WebView for the page in the "url" extra, or shows a network alert
 * instead when NetUtil reports no connection. The WebViewClient routes each navigation by pattern:
 * .apk and outside links go to a system app, share links go to MyShareActivity (code 100), article
 * and picture links go to their own activities, and the rest are loaded in place. onPageFinished
 * and the refresh listener share postflg and freshflg, so a pull reloads only after the previous
 * load finished and then briefly shows a notice. onResume reapplies Env.FONT_SIZE, and backflg "1"
 * sends Back to MainActivity.
 */
package cn.com.teldevel.activity;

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
import android.text.format.DateUtils;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.net.URLDecoder;
import java.util.List;

public class SpecialViewActivity extends BaseActivity {
	private PullToRefreshWebView pullRefreshWebView;
	WebView webView;
	private String mUrl;
	boolean install = false;
	private TextView mNetLayout;
	private String title = "";
	private String desc = "";
	private String image = "";
	private String shareurl = "";
	/**
	 * "1" makes Back and the header button open MainActivity before finishing; any other value, or
	 * no extra, just finishes.
	 */
	private String backflg;
	/**
	 * Becomes true once a page finishes loading; pulls are ignored while it is false, which stops
	 * reloads from overlapping.
	 */
	private boolean postflg = false;
	private TextView txtrefreshZt = null;
	/**
	 * The refresh listener sets this to 1 so that the next onPageFinished shows txtrefreshZt; it
	 * is reset to 0 there.
	 */
	private int freshflg = 0;
	TextView titleView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialview);
		txtrefreshZt = (TextView) findViewById(R.id.txtrefreshZt);
		txtrefreshZt.setVisibility(View.GONE);
		pullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.webView_Zt);
		// The WebView is the inner child of the pull-to-refresh wrapper, so all settings and loads
		// below act on that inner view.
		webView = pullRefreshWebView.getRefreshableView();
		mNetLayout = (TextView) findViewById(R.id.alert_Zt);
		titleView = (TextView) findViewById(R.id.zttxttitle);
		mUrl = getIntent().getStringExtra("url");
		backflg = getIntent().getStringExtra("backflg");

		/** show network alert **/
		if (!NetUtil.getInstance(SpecialViewActivity.this).checkNetwork()) {
			mNetLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			mNetLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			try {
				WebSettings webSettings = webView.getSettings();
				webSettings
						.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
				// Same mapping that onResume applies: "S", "M" and "L" become SMALLER, NORMAL and
				// LARGER, and anything else becomes NORMAL.
				if ("S".equals(Env.FONT_SIZE)) {
					webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
				} else if ("M".equals(Env.FONT_SIZE)) {
					webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
				} else if ("L".equals(Env.FONT_SIZE)) {
					webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
				} else {
					webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
				}
				webView.requestFocus();
				webView.loadUrl(mUrl);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient() {

					// The branches are tested in order and the first match wins; true is always
					// returned, so the WebView never navigates on its own.
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Links ending in .apk go to the system viewer when any activity can
						// handle the intent; checkInstall stores whether one can.
						if (url != null && url.endsWith(".apk")) {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(
									android.content.Intent.ACTION_VIEW, uri);
							// checkInstall asks the PackageManager for a matching activity; if
							// none exists, the link is dropped, neither opened nor loaded here.
							install = checkInstall(SpecialViewActivity.this,
									intent);
							if (install) {
								SpecialViewActivity.this.startActivity(intent);
							}
						} else if (url != null && url.indexOf(Config.shareUrl) != -1) {
							// 设置title描述图片地址分享地址
							url = URLDecoder.decode(url.replace(
									Config.shareUrl + ":", ""));
							if (url != null && url.length() > 0) {
								// The decoded payload is split on two vertical bars. Four parts
								// fill title, share link, description and image; any other count
								// only refreshes the title, so the other fields keep earlier or
								// empty values.
								String[] text = url.split("\\u007C\\u007C");
								if (text.length == 4) {
									title = text[0];
									shareurl = text[1];
									desc = text[2];
									image = text[3];
								} else {
									title = view.getTitle();
								}
							}

							Intent it = new Intent(SpecialViewActivity.this,
									MyShareActivity.class);
							it.putExtra("url", shareurl);
							it.putExtra("title", title);
							it.putExtra("desc", desc);
							it.putExtra("image", image);
							SpecialViewActivity.this.startActivityForResult(it,
									100);
						} else if (url != null
								&& url.indexOf(Config.articleUrl) != -1) {
							Intent it = new Intent(SpecialViewActivity.this,
									ArticleViewActivity.class);
							// The flag is appended without checking whether the URL already
							// carries it.
							url = url + Config.WEBVIEW_URL_FLG;
							it.putExtra("url", url);
							SpecialViewActivity.this.startActivity(it);
						} else if (url != null && url.indexOf(Config.picUrl) != -1) {
							Intent it = new Intent(SpecialViewActivity.this,
									PicWebViewActivity.class);
							url = url + Config.WEBVIEW_URL_FLG;
							it.putExtra("url", url);
							SpecialViewActivity.this.startActivity(it);
						} else if (url != null
								&& url.length() > 0
								&& url.indexOf(Config.CJ_MAIN_URL) == -1
								&& url.indexOf(Config.CSBEW_URL) == -1) {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(
									android.content.Intent.ACTION_VIEW, uri);
							install = checkInstall(SpecialViewActivity.this,
									intent);
							if (install) {
								SpecialViewActivity.this.startActivity(intent);
							}
						} else if (url != null
								&& url.length() > 0
								&& url.indexOf(Config.NEWOPEN_URL_FLG) != -1) {
							Intent it = new Intent(SpecialViewActivity.this,
									NewOpenViewActivity.class);
							if (url.indexOf(Config.WEBVIEW_URL_FLG) == -1) {
								url = url + Config.WEBVIEW_URL_FLG;
								it.putExtra("url", url);
							} else {
								it.putExtra("url", url);
							}
							SpecialViewActivity.this.startActivity(it);
						} else {
							view.loadUrl(url);
						}
						return true;
					}

					@Override
					public void doUpdateVisitedHistory(WebView webView,
							String url, boolean flag) {
					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						// The header shows a loading text until onPageFinished replaces it with a
						// non-empty page title.
						titleView.setText("正在转入中...");
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						String text = view.getTitle();
						if (text != null && text.length() > 0) {
							title = view.getTitle();
							titleView.setText(title);
						}
						// Marks the load as done so the next pull gesture is accepted.
						postflg = true;
						if (freshflg != 0) {
							txtrefreshZt.setVisibility(View.VISIBLE);
							freshflg = 0;
							// The Handler posts to the main thread and hides the notice 2000 ms
							// after a pull-triggered reload finishes.
							Handler handlerT = new Handler();
							handlerT.postDelayed(
									new Runnable() {

										public void run() {
											txtrefreshZt
													.setVisibility(View.GONE);
										}
									}, 2000);
						}
					}

					@Override
					public void onReceivedSslError(WebView view,
							final SslErrorHandler handler,
							SslError error) {
						handler.cancel();
					}
				});
				// Only the pull-down gesture triggers a refresh.
				pullRefreshWebView
						.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				pullRefreshWebView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
							@Override
							public void onRefresh(
									PullToRefreshBase<WebView> refreshView) {
								// A pull during an unfinished load does nothing; otherwise it
								// records the time, flags the notice and reloads the current page.
								if (postflg) {
									freshflg = 1;
									// The label shows the current date and time in abbreviated
									// form.
									String label = DateUtils
											.formatDateTime(
													getApplicationContext(),
													System.currentTimeMillis(),
													DateUtils.FORMAT_SHOW_TIME
															| DateUtils.FORMAT_SHOW_DATE
															| DateUtils.FORMAT_ABBREV_ALL);
									// Update the LastUpdatedLabel
									refreshView.getLoadingLayoutProxy()
											.setLastUpdatedLabel(label);
									postflg = false;
									webView.reload();
								}
							}
						});

			} catch (Exception e) {
			}

		}

	}
		

	@Override
	public void onResume() {
		super.onResume();
		// Starts from "M" and derives the code from the WebView's current text size, so a size
		// other than the three listed keeps "M".
		String fontSize = "M";
		if (webView != null) {
			switch (webView.getSettings().getTextSize()) {
			case SMALLER:
				fontSize = "S";
				break;
			case NORMAL:
				fontSize = "M";
				break;
			case LARGER:
				fontSize = "L";
				break;

			}

			// Reapplies and reloads only when Env.FONT_SIZE differs from the current code. For
			// example, NORMAL ("M") with Env "L" becomes LARGER and then reloads. A null or
			// unknown value never equals the code, so it sets NORMAL and reloads on every resume.
			if (!fontSize.equals(Env.FONT_SIZE)) {
				if ("S".equals(Env.FONT_SIZE)) {
					webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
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

	public void headClickZt(View v) {
		switch (v.getId()) {
		case R.id.backZt:
			// With backflg "1", MainActivity is started before this activity finishes; otherwise
			// it only finishes.
			if ("1".equals(backflg)) {
				Intent it = new Intent(SpecialViewActivity.this,
						MainActivity.class);
				startActivity(it);
				finish();
			} else {
				SpecialViewActivity.this.finish();
			}
			break;

		}
	}

	/**
	 * Returns true when at least one activity can resolve the intent, querying with no flags.
	 */
	private boolean checkInstall(Context context, Intent intent) {
		final List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		return list.size() > 0;
	}

	/**
	 * 分享选择后返回
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request 100 from the share screen is handled, and only a non-empty "loginurl" extra
		// is loaded into the WebView.
		switch (requestCode) {
		case 100:
			if (Activity.RESULT_OK == resultCode) {
				Bundle extras = data.getExtras();
				String loginurl = extras.getString("loginurl");
				if (loginurl != null && loginurl.length() > 0)
					webView.loadUrl(loginurl);

			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same backflg rule as the header button and never steps through the
		// WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("1".equals(backflg)) {
				Intent it = new Intent(SpecialViewActivity.this,
						MainActivity.class);
				startActivity(it);
				finish();
			} else {
				SpecialViewActivity.this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
