/*
 * Hosts ViewsFragment in a plain FragmentActivity with a "url" argument and calls its
 * WebViewClient's shouldOverrideUrlLoading directly to see where each link goes. Article, pic and
 * special links, and page links carrying Config.NEWOPEN_URL_FLG, each start their own screen with
 * Config.WEBVIEW_URL_FLG appended to the "url" extra. Another page on the server loads in the same
 * web view, and an outside address is handed to the system as ACTION_VIEW.
 */
package cn.com.teldevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.activity.ArticleViewActivity;
import cn.com.teldevel.activity.NewOpenViewActivity;
import cn.com.teldevel.activity.PicWebViewActivity;
import cn.com.teldevel.activity.R;
import cn.com.teldevel.activity.SpecialViewActivity;
import cn.com.teldevel.config.Config;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The older channel page (one channel of the old home pager) in a host screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewsFragmentTest {
    /**
     * Appended to every address handed to a detail screen, so each expected "url" extra is the
     * link plus this flag.
     */
    private static final String FLG = Config.WEBVIEW_URL_FLG;
    private FragmentActivity host;
    private WebView web;

    @Test
    public void channelPageLoadsAndRoutesLinksToTheirScreens() {
        NewsServer server = TestSupport.server();
        String page = server.base() + "/page/101.html";
        attach(page);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        String article = server.base() + "/article/102.html", pic = server.base() + "/pic/105.html";
        // A page link marked with NEWOPEN_URL_FLG as its query opens NewOpenViewActivity, while
        // the unmarked /page/102.html below loads in place.
        String special = server.base() + "/special/301.html", newopen = server.base() + "/page/103.html?" + Config.NEWOPEN_URL_FLG;
        assertOpens(article, ArticleViewActivity.class, article + FLG);
        assertOpens(pic, PicWebViewActivity.class, pic + FLG);
        assertOpens(special, SpecialViewActivity.class, special + FLG);
        assertOpens(newopen, NewOpenViewActivity.class, newopen + FLG);
        tap(server.base() + "/page/102.html");
        assertEquals(server.base() + "/page/102.html", shadowOf(web).getLastLoadedUrl());
        // Loading in place starts no activity, so the queue is empty here.
        assertNull(shadowOf(host).getNextStartedActivity());
        tap("https://www.other.example/a.html");
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.other.example/a.html", view.getDataString());
    }

    private void attach(String url) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewsFragment fragment = new ViewsFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The web view under test is the refreshable view inside the PullToRefreshWebView.
        web = ((PullToRefreshWebView) fragment.getView().findViewById(R.id.webViewM)).getRefreshableView();
    }

    private void tap(String url) {
        // Calls the client directly; nothing loads unless the client itself loads the address.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private void assertOpens(String link, Class<?> screen, String url) {
        tap(link);
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by its own link.
        Intent it = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        assertEquals(url, it.getStringExtra("url"));
    }
}
