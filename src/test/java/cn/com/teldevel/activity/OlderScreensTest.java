/*
 * Drives the older web-page screens, the older launcher and the older share panel under
 * Robolectric against the stub news server, checking which address each WebView loads and which
 * screen each tap or key starts. setUp builds absolute addresses from the server's base before
 * every test. Helpers open a screen with its "url" extra, hand a link straight to the screen's
 * WebViewClient as a tap would, and take the next started intent off the shadow's queue. Launcher
 * tests go through launcher(), which sets the ANDROID_ID and clears Config.AD_GET_STATUS before
 * building FirstActivity. Static Env and Config fields carry the app's results to the assertions.
 */
package cn.com.teldevel.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.config.Env;
import cn.com.teldevel.image.FileService;
import cn.com.teldevel.tool.App;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.NewsServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older web-page screens, the older launcher and the older share panel. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * FLG is the suffix the screens put on every address they load, so expected values read like
     * page + FLG; OTHER_SITE lies outside the stub server's base and shows how each screen treats
     * foreign links.
     */
    private static final String FLG = Config.WEBVIEW_URL_FLG, OTHER_SITE = "https://www.other.example/a.html";
    private final Context app = RuntimeEnvironment.getApplication();
    private NewsServer server;
    /**
     * The path segments (page, article, pic, special) decide which screen a tapped link opens in
     * the assertions below; newopen carries Config.NEWOPEN_URL_FLG as its query, and img is the
     * picture handed to the share panel.
     */
    private String page, article, pic, special, newopen, img;

    @Before
    public void setUp() {
        server = TestSupport.server();
        page = server.base() + "/page/101.html";
        article = server.base() + "/article/102.html";
        pic = server.base() + "/pic/105.html";
        special = server.base() + "/special/301.html";
        // Once loaded, this address still gets FLG appended after the query, which is why later
        // checks expect newopen + FLG.
        newopen = server.base() + "/page/103.html?" + Config.NEWOPEN_URL_FLG;
        img = server.base() + "/media/red.png";
    }

    @Test
    public void pushedPageAddsAppFlagOnceOpensOtherSitesOutsideAndBackStartsTheApp() {
        // The flag is added only once: page loads as page + FLG, and a tapped link that already
        // ends in FLG loads unchanged rather than with FLG twice.
        TSActivity ts = open(TSActivity.class, page);
        WebView web = ts.findViewById(R.id.webView_wz);
        assertEquals(page + FLG, loaded(web));
        // A true return means the screen's client took the link itself instead of letting the
        // WebView follow it.
        assertTrue(tap(web, article + FLG));
        assertEquals(article + FLG, loaded(web));
        // A foreign address is not loaded here; it leaves the app as an ACTION_VIEW intent
        // carrying the address unchanged.
        tap(web, OTHER_SITE);
        Intent view = next(ts);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(OTHER_SITE, view.getDataString());
        ts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(FirstActivity.class.getName(), next(ts).getComponent().getClassName());
        assertTrue(ts.isFinishing());
    }

    @Test
    public void launcherRecordsDeviceFetchesPlaytimeAndOpensAdScreen() {
        // The launcher copies the "fontSize" preference from the "data" file into Env.FONT_SIZE,
        // checked below.
        app.getSharedPreferences("data", 0).edit().putString("fontSize", "L").commit();
        server.setVersion("2.5");
        FirstActivity first = launcher();
        assertTrue(Env.MOBILE_WIDTH_PIXEL > 0 && Env.MOBILE_HEIGHT_PIXIEL > 0);
        // Expected key: "anroid", the release, "-", width "x" height, "-", the model, "-", then
        // the ANDROID_ID, each with dashes and spaces removed; "9774d56d-682e549c" from launcher()
        // becomes "9774d56d682e549c".
        assertEquals("anroid" + Build.VERSION.RELEASE.replaceAll("[- ]", "") + "-" + Env.MOBILE_WIDTH_PIXEL + "x"
                + Env.MOBILE_HEIGHT_PIXIEL + "-" + Build.MODEL.replaceAll("[- ]", "") + "-9774d56d682e549c", Env.MOBILE_KEY);
        assertEquals("L", Env.FONT_SIZE);
        assertTrue(app.getSharedPreferences("data", 0).getBoolean("pushFlag", false));
        // With the server's default playtime the splash intent carries duration 3, and the same
        // "3" is saved to the AD_PLAY_TIME file.
        Intent next = waitNext(first);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("duration", 0));
        assertEquals("3", new FileService().read(Config.AD_PLAY_TIME));
        // Polled rather than read at once, because Env.SYS_VERSION may be set only after the next
        // screen has started.
        TestSupport.waitUntil("the system version", () -> "2.5".equals(Env.SYS_VERSION));
        assertTrue(first.isFinishing());
    }

    @Test
    public void launcherWithoutAdPlaytimeOpensMainScreenBeforeAnyCategoryList() {
        // A playtime of 0 skips the splash: the launcher goes straight to MainActivity and still
        // saves "0".
        server.setAdPlaytime(0);
        FirstActivity first = launcher();
        TestSupport.waitUntil("the main screen", () -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals("0", new FileService().read(Config.AD_PLAY_TIME));
        MainActivity main = (MainActivity) TestSupport.follow(first);
        // Runs a second of scheduled work; the main screen must stay open even though it starts
        // before any category list has been fetched.
        TestSupport.pass(1000);
        assertFalse(main.isFinishing());
    }

    @Test
    public void launcherOfflineSaysSoAndOpensMainScreenAfterTenSeconds() throws Exception {
        new FileService().save(Config.AD_PLAY_TIME, "3"); // the playtime an earlier run saved
        TestSupport.offline();
        long start = System.currentTimeMillis();
        FirstActivity first = launcher();
        assertEquals("找不到网络了", TestSupport.lastToast());
        Intent next = waitNext(first);
        // Wall-clock gap from before launch: an intent arriving after 9.9 s would fail this check.
        assertTrue(System.currentTimeMillis() - start >= 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherBackTwiceWithinTwoSecondsClosesWithoutOpeningMore() throws Exception {
        FirstActivity first = launcher();
        // Waits for the playtime fetch, so the back presses below come after the launcher has
        // scheduled its next screen.
        TestSupport.waitUntil("the playtime", () -> Config.AD_GET_STATUS);
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns with a toast; the second within two seconds finishes the
        // launcher.
        assertEquals("再按一次退出程序", TestSupport.lastToast());
        assertFalse(first.isFinishing());
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());
        Thread.sleep(3000); // past the 2 s after which the next screen would open
        TestSupport.pass(100);
        // Nothing was queued after the finish, so the next screen the launcher had scheduled never
        // opened.
        assertNull(next(first));
    }

    @Test
    public void articleLoadsAtSavedSizeRoutesLinksAndReloadsAfterSettings() throws Exception {
        // Set before building, so the article's WebView starts at TextSize.LARGER.
        App.setFontScale(Env.FONT_SIZE_L);
        ActivityController<ArticleViewActivity> c = Robolectric.buildActivity(ArticleViewActivity.class,
                intent(ArticleViewActivity.class, article + FLG)).setup();
        ArticleViewActivity a = c.get();
        WebView web = a.findViewById(R.id.webView_wz);
        assertEquals(article + FLG, loaded(web));
        assertEquals(TextSize.LARGER, web.getSettings().getTextSize());
        assertOpens(a, web, newopen, NewOpenViewActivity.class, newopen + FLG);
        // The new-window flag on an article address loads in place here; on the page address
        // (newopen) the same flag opened NewOpenViewActivity.
        tap(web, article + "?" + Config.NEWOPEN_URL_FLG);
        assertEquals(article + "?" + Config.NEWOPEN_URL_FLG + FLG, loaded(web));
        // A cjshare link carries title||url||desc||image, URL-encoded; the panel gets the url as
        // its "url" extra and the other three parts as extras.
        String link = "cjshare:" + URLEncoder.encode("央行降准||" + page + "||下调||" + img, "UTF-8");
        Intent share = assertOpens(a, web, link, MyShareActivity.class, page);
        assertEquals("央行降准", share.getStringExtra("title"));
        assertEquals("下调", share.getStringExtra("desc"));
        assertEquals(img, share.getStringExtra("image"));
        a.findViewById(R.id.setWz).performClick();
        // The settings button tells SettingActivity it came from an article through the "from"
        // extra.
        assertEquals("article", shadowOf(a).peekNextStartedActivity().getStringExtra("from"));
        SettingActivity settings = (SettingActivity) TestSupport.follow(a);
        TestSupport.waitUntil("the settings popup", () -> TestSupport.popup() != null);
        TestSupport.popup().getContentView().findViewById(R.id.font_small).performClick();
        assertTrue(settings.isFinishing());
        // Pause then resume picks up the font chosen in settings: the text size drops to SMALLER
        // and the page reloads exactly once.
        c.pause().resume();
        assertEquals(TextSize.SMALLER, web.getSettings().getTextSize());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void newWindowShowsPageTitleAndOpensArticlesAndPictures() {
        NewOpenViewActivity n = open(NewOpenViewActivity.class, newopen + FLG);
        WebView web = n.findViewById(R.id.webView_Np);
        TextView title = n.findViewById(R.id.nptxttitle);
        // The client's callbacks are called by hand: while a page starts the title bar shows the
        // loading text, and on finish it shows the title of the WebView passed in.
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded(web), null);
        assertEquals("正在转入中...", title.getText().toString());
        shadowOf(web).getWebViewClient().onPageFinished(titled("新能源汽车出口量创历史新高"), loaded(web));
        assertEquals("新能源汽车出口量创历史新高", title.getText().toString());
        assertOpens(n, web, article, ArticleViewActivity.class, article + FLG);
        assertOpens(n, web, pic, PicWebViewActivity.class, pic + FLG);
        // checkActivities(true) makes startActivity fail for intents no installed activity
        // resolves, so the app link below is taken (true) yet nothing is started.
        shadowOf((Application) app).checkActivities(true);
        assertTrue(tap(web, "weixin://dl/chat")); // no app on this device takes it
        assertNull(next(n));
    }

    @Test
    public void picturePageLoadsLinksInPlaceAndOpensNewWindows() {
        PicWebViewActivity p = open(PicWebViewActivity.class, pic + FLG);
        WebView web = p.findViewById(R.id.webView_pic);
        assertEquals(pic + FLG, loaded(web));
        tap(web, OTHER_SITE);
        // Unlike the pushed page, this screen loads a foreign address in place, with FLG appended.
        assertEquals(OTHER_SITE + FLG, loaded(web));
        tap(web, pic + "?" + Config.NEWOPEN_URL_FLG);
        // The new-window flag on a picture address stays in place; only the page address with that
        // flag opens a new window.
        assertEquals(pic + "?" + Config.NEWOPEN_URL_FLG + FLG, loaded(web));
        assertNull(next(p));
        assertOpens(p, web, newopen, NewOpenViewActivity.class, newopen + FLG);
    }

    @Test
    public void specialPageRefreshesOnPullRoutesLinksAndBacksToMain() throws Exception {
        SpecialViewActivity s = TestSupport.launch(SpecialViewActivity.class,
                intent(SpecialViewActivity.class, special + FLG).putExtra("backflg", "1"));
        PullToRefreshWebView pullView = s.findViewById(R.id.webView_Zt);
        WebView web = pullView.getRefreshableView();
        View notice = s.findViewById(R.id.txtrefreshZt);
        // Before the page has finished loading, a pull starts no reload.
        pull(web); // before the page has loaded: ignored
        assertEquals(0, shadowOf(web).getReloadInvocations());
        // Progress 100 and a finished page mark it loaded; the pull view's label is still empty.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded(web));
        assertEquals("", TestSupport.text(pullView));
        // Now the pull reloads once and sets a last-updated label, while the refresh notice stays
        // hidden until the reloaded page finishes.
        pull(web);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertFalse(TestSupport.text(pullView).isEmpty()); // the last-updated label
        assertEquals(View.GONE, notice.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded(web));
        assertEquals(View.VISIBLE, notice.getVisibility());
        // The notice shows on finish and hides again within two seconds.
        TestSupport.pass(2000);
        assertEquals(View.GONE, notice.getVisibility());
        assertOpens(s, web, article, ArticleViewActivity.class, article + FLG);
        assertOpens(s, web, pic, PicWebViewActivity.class, pic + FLG);
        assertOpens(s, web, newopen, NewOpenViewActivity.class, newopen + FLG);
        s.findViewById(R.id.backZt).performClick();
        assertEquals(MainActivity.class.getName(), next(s).getComponent().getClassName());
        assertTrue(s.isFinishing());
        s = open(SpecialViewActivity.class, special + FLG);
        s.findViewById(R.id.backZt).performClick();
        assertTrue(s.isFinishing());
        assertNull(next(s));
    }

    @Test
    public void sharePanelCopiesLinkSendsSmsAndMailAndCancels() {
        MyShareActivity s = share("央行降准");
        s.findViewById(R.id.lianjie).performClick();
        // The copy button puts the page address, not the title, on the clipboard.
        assertEquals(page, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪切板", TestSupport.lastToast());
        s.findViewById(R.id.sms).performClick();
        Intent sms = next(s);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // SMS body: title, the fixed "shared from" suffix, the description, then the address, with
        // no separators.
        assertEquals("央行降准（分享自@财经网）下调" + page, sms.getStringExtra("sms_body"));
        assertTrue(s.isFinishing());
        // With a null title, the mail subject and body fall back to the fixed name that also
        // appears in the suffix.
        s = share(null);
        s.findViewById(R.id.email).performClick();
        // The mail goes out wrapped in a chooser, so the actual send intent sits in EXTRA_INTENT.
        Intent mail = next(s).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("财经网", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("财经网（分享自@财经网）下调" + page, mail.getStringExtra(Intent.EXTRA_TEXT));
        s = share("央行降准");
        s.findViewById(R.id.cancel).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void sharePlatformsReportTheStandInsFailure() {
        // Parallel arrays: clicking buttons[i] must toast shown[i]; each pass opens a new panel
        // because every click finishes the previous one.
        int[] buttons = {R.id.weixin, R.id.pengyouquan, R.id.qq, R.id.sinawb, R.id.tencentwb, R.id.qzone};
        String[] shown = {"分享失败", "分享失败", "QQ分享失败", "新浪微博分享失败", "腾讯微博分享失败", "QQ空间分享失败"};
        for (int i = 0; i < buttons.length; i++) {
            MyShareActivity s = share("央行降准");
            s.findViewById(buttons[i]).performClick();
            assertEquals(shown[i], TestSupport.lastToast());
            assertTrue(s.isFinishing());
        }
    }

    /** The older launcher on a device with an ANDROID_ID, before any ad playtime is known. */
    private FirstActivity launcher() {
        // Stored with a dash, which the launcher strips when it builds Env.MOBILE_KEY.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d-682e549c");
        // Cleared so that waiting on AD_GET_STATUS reflects this launch, not an earlier test.
        Config.AD_GET_STATUS = false;
        // setup() takes the launcher through create, start and resume, which starts its work.
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** The share panel with the extras the web pages pass. */
    private MyShareActivity share(String title) {
        // The title may be null, which the mail test uses; desc and image are always set.
        return TestSupport.launch(MyShareActivity.class, intent(MyShareActivity.class, page).putExtra("title", title)
                .putExtra("desc", "下调").putExtra("image", img));
    }

    private Intent intent(Class<? extends Activity> cls, String url) {
        return new Intent(app, cls).putExtra("url", url);
    }

    private <T extends Activity> T open(Class<T> cls, String url) {
        return TestSupport.launch(cls, intent(cls, url));
    }

    /** A page that has loaded with the given title (Robolectric's WebView loads no page). */
    private WebView titled(String title) {
        // Only getTitle is overridden, enough for onPageFinished to read a title.
        return new WebView(app) {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }

    private static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** A tap on a link in the page: the WebView hands it to the screen's client. */
    private static boolean tap(WebView web, String url) {
        // Returns the client's decision; true means the screen handled the link itself instead of
        // the WebView loading it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static Intent next(Activity a) {
        // Removes the intent from the shadow's queue, so successive calls see successive intents,
        // and null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent waitNext(Activity a) {
        // peek leaves the intent queued, so next() can still take it after the wait.
        TestSupport.waitUntil("the next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    /** Taps the link and checks the screen it opens and the url it hands on. */
    private static Intent assertOpens(Activity from, WebView web, String link, Class<? extends Activity> cls, String url) {
        tap(web, link);
        Intent it = next(from);
        assertEquals(cls.getName(), it.getComponent().getClassName());
        assertEquals(url, it.getStringExtra("url"));
        return it;
    }

    /** Pulls the page down past the refresh distance; the spinner's animation ends as a drawn frame would end it. */
    private static void pull(WebView web) throws Exception {
        // The pull view wraps the WebView in a SwipeRefreshLayout, so the gesture is sent to that
        // parent.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) web.getParent();
        long t = SystemClock.uptimeMillis();
        // A down at y 10 and a move to 60 let the layout intercept the drag; the move to 600
        // passes the refresh distance, and the up starts the refresh.
        swipe.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        swipe.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
        swipe.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
        TestSupport.pass(1000);
        // View.onAnimationEnd is protected, hence reflection; it is called on whichever child is
        // not the WebView, the spinner, to end its animation since no frames are drawn.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(swipe.getChildAt(0) == web ? 1 : 0));
    }
}
