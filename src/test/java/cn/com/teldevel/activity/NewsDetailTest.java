package cn.com.teldevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.bean.NewsBean;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.tool.App;
import cn.com.teldevel.util.CommonUtil;
import cn.com.teldevel.util.SettingPopupWindow;
import cn.jzvd.JzvdStd;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import stubserver.NewsServer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.com.teldevel.TestSupport.text;
import static cn.com.teldevel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    private NewsServer server;
    private MainActivity main;

    @Before
    public void startApp() {
        server = TestSupport.server();
        main = TestSupport.startApp();
    }

    /** Opens a server item the way a list row does (CommonUtil.comStartActivity) and waits for its text. */
    private ActivityController<NewsDetailActivity> start(int id) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue; // screens started before (the main screen after a login)
        }
        NewsBean row = new NewsBean();
        row.setType(1);
        row.setUrl(server.base() + "/item/" + id + ".json");
        CommonUtil.comStartActivity(main, row);
        waitUntil("the article to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitUntil("the article text", () -> text(c.get().findViewById(R.id.newsDetailTile)).length() > 0);
        return c;
    }

    private NewsDetailActivity open(int id) {
        return start(id).get();
    }

    private static void tap(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitUntil(toast, () -> toast.equals(TestSupport.lastToast()));
    }

    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void articleShowsBodyEditorAndRelatedsThatOpen() {
        NewsDetailActivity a = open(101);
        assertEquals("央行宣布下调存款准备金率0.5个百分点", text(a.findViewById(R.id.newsDetailTile)).trim());
        String time = text(a.findViewById(R.id.newsDetailPublished)).trim();
        assertTrue(time, time.matches(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " \\d\\d:\\d\\d"));
        LinearLayout body = a.findViewById(R.id.container);
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < body.getChildCount(); i++) {
            View v = body.getChildAt(i);
            kinds.append(v instanceof JCVideoPlayerStandard ? "V" : v instanceof ImageView ? "I" : "T");
        }
        // text, image, text, video, the line break after it, link, text, editor line
        assertEquals("TITVTTTT", kinds.toString());
        assertTrue(text(body).startsWith("中国人民银行今日宣布"));
        assertEquals(server.base() + "/media/clip.mp4", ((JzvdStd) body.getChildAt(3)).jzDataSource.getCurrentUrl());
        assertEquals("相关阅读：货币政策如何影响你的钱包", text(body.getChildAt(5)).trim());
        assertEquals("责任编辑：王小明", text(body.getChildAt(body.getChildCount() - 1)).trim());

        ListView relateds = a.findViewById(R.id.relatedsListView);
        assertEquals(2, relateds.getAdapter().getCount());
        assertTrue(text(relateds.getAdapter().getView(0, null, relateds)).contains("一季度国内生产总值同比增长5.3%"));
        relateds.performItemClick(null, 1, 0);
        NewsDetailActivity next = (NewsDetailActivity) TestSupport.follow(a);
        waitUntil("the related article", () -> text(next.findViewById(R.id.newsDetailTile)).contains("新能源汽车出口量创历史新高"));
        assertEquals(View.GONE, next.findViewById(R.id.lineBetween).getVisibility());
        waitUntil("its like count", () -> "5".equals(text(next.findViewById(R.id.likeNum)).trim()));
        assertEquals("责任编辑：", text(next.findViewById(R.id.container)).trim().replaceAll("(?s).*\n", ""));
    }

    @Test
    public void articleTheServerLacksSaysOffline() {
        NewsBean row = new NewsBean();
        row.setType(1);
        row.setUrl(server.base() + "/item/112.json");
        CommonUtil.comStartActivity(main, row);
        waitUntil("the offline message", () -> "内容已下线或待更新".equals(TestSupport.lastToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowToast.reset();
        Intent i = new Intent(main, NewsDetailActivity.class);
        i.putExtra("url", server.base() + "/item/999.json");
        NewsDetailActivity a = TestSupport.launch(NewsDetailActivity.class, i);
        waitUntil("the offline message", () -> "内容已下线或待更新".equals(TestSupport.lastToast()));
        assertEquals("", text(a.findViewById(R.id.newsDetailTile)));
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.container)).getChildCount());

        // after an article opened, an address that answers no JSON status opens nothing
        open(101);
        ShadowToast.reset();
        row.setUrl(server.base() + "/page/101.html");
        CommonUtil.comStartActivity(main, row);
        waitUntil("the offline message", () -> "内容已下线或待更新".equals(TestSupport.lastToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeAnImageAdArrivesIsQuiet() {
        server.setAd("content", 1, true);
        Intent i = new Intent(main, NewsDetailActivity.class).putExtra("url", server.base() + "/item/103.json");
        Robolectric.buildActivity(NewsDetailActivity.class, i).setup().pause().stop().destroy();
        TestSupport.settle();
    }

    @Test
    public void likeCountsUpOnTheServerAndCapsAt99() {
        NewsDetailActivity a = open(203);
        TextView likes = a.findViewById(R.id.likeNum);
        waitUntil("the like count", () -> "99".equals(text(likes).trim()));
        a.findViewById(R.id.likeBtn).performClick();
        waitUntil("the new like count", () -> "99+".equals(text(likes).trim()));
        assertEquals(100, server.likes(203));
    }

    @Test
    public void likeWithoutConsentAsksFirst() {
        Config.PRIVACY_STATUS = false;
        NewsDetailActivity a = open(101);
        TextView likes = a.findViewById(R.id.likeNum);
        waitUntil("the like count", () -> "12".equals(text(likes).trim()));
        a.findViewById(R.id.likeBtn).performClick();
        TestSupport.popup().getContentView().findViewById(R.id.pop_com_disagree).performClick();
        assertNull(TestSupport.popup());
        a.findViewById(R.id.likeBtn).performClick();
        assertEquals(12, server.likes(101));
        TestSupport.popup().getContentView().findViewById(R.id.pop_com_agree).performClick();
        waitUntil("the new like count", () -> "13".equals(text(likes).trim()));
        assertEquals(13, server.likes(101));
        assertTrue(Config.PRIVACY_STATUS);
    }

    @Test
    public void favouriteNeedsLoginThenTogglesOnTheServer() {
        NewsDetailActivity a = open(101);
        a.findViewById(R.id.collectBtn).performClick();
        waitUntil("the login screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        LoginActivity login = (LoginActivity) TestSupport.follow(a);
        ((TextView) login.findViewById(R.id.phone_number)).setText("13800138000");
        login.findViewById(R.id.identify_button).performClick();
        waitUntil("the SMS code", () -> server.lastSmsCode("13800138000") != null);
        ((TextView) login.findViewById(R.id.identify_code)).setText(server.lastSmsCode("13800138000"));
        ((CheckBox) login.findViewById(R.id.checkbox_btn)).setChecked(true);
        login.findViewById(R.id.login_butn).performClick();
        waitUntil("the login", () -> !Config.logoncode.isEmpty());

        tap(a, R.id.collectBtn, "收藏成功");
        assertEquals(Collections.singletonList(101), server.favorites("13800138000"));
        assertEquals(R.drawable.collect_selected, icon(a, R.id.collectBtn));
        tap(a, R.id.collectBtn, "取消收藏");
        assertEquals(Collections.emptyList(), server.favorites("13800138000"));
        assertEquals(R.drawable.collect_unselected, icon(a, R.id.collectBtn));
        tap(a, R.id.collectBtn, "收藏成功");

        NewsDetailActivity again = open(101);
        waitUntil("the favourite icon", () -> icon(again, R.id.collectBtn) == R.drawable.collect_selected);

        Config.logoncode = "expired";
        again.findViewById(R.id.collectBtn).performClick();
        waitUntil("the login screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.singletonList(101), server.favorites("13800138000"));
    }

    @Test
    public void shareAsksConsentFirstThenOpensTheBoard() {
        Config.PRIVACY_STATUS = false;
        NewsDetailActivity a = open(101);
        a.findViewById(R.id.shareBtn).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TestSupport.popup().getContentView().findViewById(R.id.pop_com_agree).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("QQ", "QQ空间", "微信", "微信朋友圈", "新浪微博"), Arrays.asList(shadowOf(board).getItems()));
        shadowOf(board).clickOnItem(0);
        assertEquals(" 该应用未安装，请先安装！", TestSupport.lastToast());

        ShadowAlertDialog.reset();
        a.findViewById(R.id.shareBtn).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void reportOpensTheComplaintPage() {
        NewsDetailActivity a = open(101);
        a.findViewById(R.id.reportBtn).performClick();
        SetSkipActivity page = (SetSkipActivity) TestSupport.follow(a);
        assertEquals(server.base() + "/html/report.html", Config.REPORT_URL);
        assertEquals(Config.REPORT_URL, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void settingsScaleTheFontAndKeepTheBrightness() {
        ActivityController<NewsDetailActivity> c = start(101);
        NewsDetailActivity a = c.get();
        a.findViewById(R.id.head_set).performClick();
        PopupWindow popup = TestSupport.popup();
        assertTrue(popup instanceof SettingPopupWindow);
        SeekBar bar = popup.getContentView().findViewById(R.id.seekbar);
        bar.setProgress(128);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(128 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        bar.setProgress(5);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(20 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);

        popup.getContentView().findViewById(R.id.font_big).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1.15f, App.getFontScale(), 0f);
        assertEquals(1.15f, a.getSharedPreferences("data", 0).getFloat("fontScale", 0), 0f);
        waitUntil("the article again", () -> c.get() != a && text(c.get().findViewById(R.id.newsDetailTile)).length() > 0);
        NewsDetailActivity b = c.get();
        TextView first = (TextView) ((LinearLayout) b.findViewById(R.id.container)).getChildAt(0);
        assertEquals(1.15f, b.getResources().getConfiguration().fontScale, 0f);
        assertTrue(first.getTextSize() > 16 * b.getResources().getDisplayMetrics().density);

        b.findViewById(R.id.head_set).performClick();
        assertEquals(20, ((SeekBar) TestSupport.popup().getContentView().findViewById(R.id.seekbar)).getProgress());
    }
}
