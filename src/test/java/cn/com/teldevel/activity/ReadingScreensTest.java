/*
 * Drives the reading screens reached from the main screen under Robolectric: picture sets, article
 * ads, magazine issues, reading settings and plain web pages, each fed by the stub news server.
 * Each test starts the app first; openRow routes a NewsBean through CommonUtil.comStartActivity,
 * so the row type picks the screen, then follows the intent it started. Because this host draws no
 * frames, helpers lay out lists at a fixed size and step the pager's scroll by hand before reading
 * what is shown. Work finishing in the background is awaited with waitUntil rather than assumed
 * done.
 */
package cn.com.teldevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.tool.App;
import cn.com.teldevel.util.CommonUtil;
import cn.com.teldevel.util.SettingPopupWindow;
import cn.jzvd.JzvdStd;
import stubserver.NewsServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static cn.com.teldevel.TestSupport.text;
import static cn.com.teldevel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {

    private NewsServer server;
    private MainActivity main;

    @Before
    public void startApp() {
        // Runs before every test, so each starts from a freshly started MainActivity.
        server = TestSupport.server();
        main = TestSupport.startApp();
    }

    /** Opens a list row of the given type and address as the app's lists do. */
    private Activity openRow(int type, String url) {
        // As the tests use it, type 1 opens NewsDetailActivity, 2 ImageCategoryActivity and 4
        // SetSkipActivity.
        NewsBean row = new NewsBean();
        row.setType(type);
        row.setUrl(url);
        CommonUtil.comStartActivity(main, row);
        // comStartActivity may start the screen after some delay, so the wait comes before
        // follow().
        waitUntil("the screen to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        return TestSupport.follow(main);
    }

    /** Opens an article from a list row and waits for its text. */
    private NewsDetailActivity openArticle(int id) {
        NewsDetailActivity a = (NewsDetailActivity) openRow(1, server.base() + "/item/" + id + ".json");
        // The title view fills only after the item JSON is fetched, so a non-empty title marks the
        // article as loaded.
        waitUntil("the article text", () -> text(a.findViewById(R.id.newsDetailTile)).length() > 0);
        return a;
    }


    private MagazineDetailActivity openIssue(String id) {
        // Issues are opened directly with a "url" extra, not through a list row.
        Intent i = new Intent(main, MagazineDetailActivity.class);
        i.putExtra("url", server.base() + "/magazine/issue/" + id + ".json");
        return TestSupport.launch(MagazineDetailActivity.class, i);
    }

    private static void layOut(View v) {
        // 480 by 4000 exactly, tall enough that the RecyclerView binds every row of a short issue
        // and its text can be read in one pass.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    /** The text of the page the pager shows, the one nearest to its scroll position. */
    private static String shownPage(ViewPager pager) {
        // Picks the child whose left edge is nearest the scroll position: with width 480 and
        // scrollX 480, the child at left 480 (distance 0) beats the one at 0 (distance 480).
        View shown = pager.getChildAt(0);
        for (int i = 1; i < pager.getChildCount(); i++) {
            if (Math.abs(pager.getChildAt(i).getLeft() - pager.getScrollX()) < Math.abs(shown.getLeft() - pager.getScrollX())) {
                shown = pager.getChildAt(i);
            }
        }
        return text(shown).trim();
    }

    /**
     * Drags the pager leftwards over most of a page and lets it settle, stepping its scroll as
     * each drawn frame would (this host draws no frames).
     */
    private static void swipe(ViewPager pager) {
        pager.beginFakeDrag();
        // 70 percent of the width leftwards is past the halfway point, so the pager settles on the
        // next page.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // Sixty 16 ms steps give the settle animation about a second; computeScroll moves the
        // scroller forward at each step.
        for (int frame = 0; frame < 60; frame++) {
            TestSupport.pass(16);
            pager.computeScroll();
        }
    }

    @Test
    public void pictureSetSwipesThroughNumberedNotes() {
        ImageCategoryActivity a = (ImageCategoryActivity) openRow(2, server.base() + "/item/105.json");
        ViewPager pager = a.findViewById(R.id.viewpager);
        waitUntil("the pictures", () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        TestSupport.pass(100); // the window lays out the filled pager
        // Each caption is numbered "n/3", n counting from 1, ahead of its note.
        assertEquals("1/3 长江沿岸新建的自动化码头", shownPage(pager));
        swipe(pager);
        assertEquals("2/3 集装箱有序堆放", shownPage(pager));
        swipe(pager);
        assertEquals("3/3 港口夜间作业", shownPage(pager));
        swipe(pager);
        // A third swipe on the last page has nowhere to go, so the index stays at 2, the last of
        // 3.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void imageAdOfTodayOpensAdPageWithShareAndBack() {
        // This ad shows in the image row, as the wait below expects.
        server.setAd("content", 1, true);
        NewsDetailActivity a = openArticle(102);
        waitUntil("the ad", () -> a.findViewById(R.id.ad_linear_image).getVisibility() == View.VISIBLE);
        assertEquals("订阅《财经》杂志，享全年优惠", text(a.findViewById(R.id.ad_linear_info)).trim());
        a.findViewById(R.id.ad_linear_image).performClick();
        assertTrue(a.isFinishing());
        ADDetailActivity ad = (ADDetailActivity) TestSupport.follow(a);
        assertEquals(server.base() + "/html/ad.html", shadowOf((WebView) ad.findViewById(R.id.web_view)).getLastLoadedUrl());
        ad.navHeadClick(ad.findViewById(R.id.headShareBtn));
        // Item 2 of the share dialog is for an app the test device lacks, hence the not-installed
        // toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(" 该应用未安装，请先安装！", TestSupport.lastToast());
        ad.navHeadClick(ad.findViewById(R.id.go_back));
        assertTrue(ad.isFinishing());
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void videoAdOpensAdPageThatClosesAndAnAdOfAnotherDayHides() {
        server.setAd("content", 5, true);
        NewsDetailActivity a = openArticle(102);
        waitUntil("the video ad", () -> a.findViewById(R.id.ad_linear_video).getVisibility() == View.VISIBLE);
        JzvdStd player = a.findViewById(R.id.jz_video);
        assertEquals(server.base() + "/media/clip.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals("订阅《财经》杂志，享全年优惠", text(a.findViewById(R.id.ad_title)).trim());
        // Clicking the video row opens the same ad page as the image row does.
        a.findViewById(R.id.ad_linear_video).performClick();
        ADDetailActivity ad = (ADDetailActivity) TestSupport.follow(a);
        // the device's back key, with no page history, closes it as the header button does
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ad.isFinishing());
        assertNull(shadowOf(ad).getNextStartedActivity());

        // With the last argument false the ad stays hidden: after settle() both the image and info
        // rows are GONE.
        server.setAd("content", 1, false);
        NewsDetailActivity b = openArticle(102);
        TestSupport.settle();
        assertEquals(View.GONE, b.findViewById(R.id.ad_linear_image).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.ad_linear_info).getVisibility());
    }

    @Test
    public void magazineIssueListsPagesAndOpensAnArticle() {
        MagazineDetailActivity a = openIssue("601");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Polls for six adapter items because the issue JSON arrives in the background.
        waitUntil("the issue", () -> list.getAdapter().getItemCount() == 6);
        layOut(list);
        String shown = text(list);
        for (String s : new String[]{"《财经》2025年第12期", "2025-06-09 总第720期", "封面故事", "封面故事：中国经济的新动能",
                "地方债务化解进行时", "宏观", "宏观：稳增长政策再加码"}) {
            // Each string must end a line: the section label alone would otherwise match inside
            // its "label：title" line.
            assertTrue(shown, shown.contains(s + "\n"));
        }
        // Row 3 opens article 202, passing both its contentid and its item URL.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitUntil("the article to open", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(202, next.getIntExtra("contentid", 0));
        assertEquals(server.base() + "/item/202.json", next.getStringExtra("url"));
    }

    @Test
    public void magazineIssueOfflineOrMissingSaysSo() {
        MagazineDetailActivity a = openIssue("699");
        // Issue 699 yields no items, so the screen toasts its empty message.
        waitUntil("the empty message", () -> "暂无相关新闻！".equals(TestSupport.lastToast()));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        layOut(list); // the empty head row alone, without failing
        // Only the head row is laid out, and the layout with no items raises nothing.
        assertEquals(1, list.getChildCount());
        TestSupport.offline();
        openIssue("601");
        // Offline, the toast is already shown when openIssue returns, with nothing to wait for.
        assertEquals("找不到网络了", TestSupport.lastToast());
    }

    @Test
    public void magazineSettingsOpenTheSameControls() {
        MagazineDetailActivity a = openIssue("601");
        a.navHeadClick(a.findViewById(R.id.head_set));
        SettingActivity s = (SettingActivity) TestSupport.follow(a);
        waitUntil("the settings", () -> TestSupport.popup() != null);
        PopupWindow popup = TestSupport.popup();
        assertTrue(popup instanceof SettingPopupWindow);
        SeekBar bar = popup.getContentView().findViewById(R.id.seekbar);
        bar.setProgress(200);
        // The listener applies the value only when tracking stops, so setProgress alone is not
        // enough.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Progress 200 of 255 becomes a window brightness of about 0.784, and the raw 200 is saved
        // to the "data" preferences.
        assertEquals(200 / 255f, s.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(200, s.getSharedPreferences("data", 0).getInt("screenBrightness", 0));
        popup.getContentView().findViewById(R.id.font_small).performClick();
        // The small font sets the app-wide scale to 0.85 and closes the settings screen.
        assertEquals(0.85f, App.getFontScale(), 0f);
        assertTrue(s.isFinishing());
    }

    @Test
    public void webPageShowsSharesAndGoesBack() {
        SetSkipActivity link = (SetSkipActivity) openRow(4, server.base() + "/page/108.html");
        WebView web = link.findViewById(R.id.web_view);
        assertEquals(server.base() + "/page/108.html", shadowOf(web).getLastLoadedUrl());
        // Opened from a list row, the web page offers sharing.
        assertEquals(View.VISIBLE, link.findViewById(R.id.headShareBtn).getVisibility());
        link.navHeadClick(link.findViewById(R.id.headShareBtn));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(" 该应用未安装，请先安装！", TestSupport.lastToast());

        // a link on the page stays in the WebView, which then has the page behind it
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "/page/101.html"));
        // The shadow keeps no history of its own, so the two entries are pushed by hand.
        shadowOf(web).pushEntryToHistory(server.base() + "/page/108.html");
        shadowOf(web).pushEntryToHistory(server.base() + "/page/101.html");
        // With history, back steps to the previous page (original URL 108) instead of closing; the
        // second back, with none left, finishes.
        link.navHeadClick(link.findViewById(R.id.go_back));
        assertFalse(link.isFinishing());
        assertEquals(server.base() + "/page/108.html", web.getOriginalUrl());
        link.navHeadClick(link.findViewById(R.id.go_back));
        assertTrue(link.isFinishing());

        // Opened with a "title" extra for the about page, the header shows that title, hides
        // sharing, and Config.NEW_ABOUT_URL loads the server's about page.
        Intent i = new Intent(main, SetSkipActivity.class);
        i.putExtra("title", "关于我们");
        i.putExtra("url", Config.NEW_ABOUT_URL);
        SetSkipActivity about = TestSupport.launch(SetSkipActivity.class, i);
        assertEquals("关于我们", text(about.findViewById(R.id.detail_title)).trim());
        assertEquals(View.GONE, about.findViewById(R.id.headShareBtn).getVisibility());
        assertEquals(server.base() + "/html/about.html", shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
