/*
 * Exercises the fourth tab of MainActivity under Robolectric by starting the app through
 * TestSupport, switching to that tab with me() and tapping one row per check. Each test then reads
 * what that row produced: a started screen, a popup, a toast, a window attribute or a stored
 * preference. The NewsServer from setUp is the backend the app talks to; tests set what it answers
 * (the version) and read back what it received (the feedback). Some tests also write shared static
 * or on-disk state directly: Config.SERVER_VERSION, Config.PRIVACY_STATUS and the files under
 * Config.ALBUM_PATH.
 */
package cn.com.teldevel.fragment;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.activity.ComPrivacyDetailActivity;
import cn.com.teldevel.activity.FeedbackActivity;
import cn.com.teldevel.activity.MainActivity;
import cn.com.teldevel.activity.R;
import cn.com.teldevel.activity.SetSkipActivity;
import cn.com.teldevel.activity.SplashActivity;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.config.Env;
import cn.com.teldevel.tool.App;
import cn.com.teldevel.util.CommonUtil;
import stubserver.NewsServer;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's rows: feedback, agreements, about, update check, cache, font and brightness. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Taken fresh in setUp before each test, so feedback recorded and versions set by one test are
     * not seen by the next.
     */
    private NewsServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void feedbackIsSentAndThankedFor() {
        MainActivity main = me(TestSupport.startApp());
        main.findViewById(R.id.rl_feedback).performClick();
        FeedbackActivity feedback = (FeedbackActivity) TestSupport.follow(main);
        EditText content = feedback.findViewById(R.id.content), contact = feedback.findViewById(R.id.contact);
        content.setText("字体再大一点");
        contact.setText("13800138000");
        feedback.findViewById(R.id.commit).performClick();
        // The popup is taken as the sign that the submit has finished, so the server's record is
        // only read after it appears.
        TestSupport.waitUntil("the thank-you popup", () -> TestSupport.popup() != null);
        // Each recorded feedback entry holds the content at index 0 and the contact at index 1;
        // get(0) is the first entry recorded.
        assertEquals("字体再大一点", server.feedback().get(0)[0]);
        assertEquals("13800138000", server.feedback().get(0)[1]);
        View popup = TestSupport.popup().getContentView();
        assertEquals("提交成功", text(popup, R.id.feedback_msg));
        assertEquals("感谢您对财经网的关注", text(popup, R.id.feedback_des));
        popup.findViewById(R.id.feedback_close).performClick();
        // Closing the thank-you popup clears both fields, so the next feedback starts from empty
        // input.
        assertEquals("", content.getText().toString());
        assertEquals("", contact.getText().toString());
    }

    @Test
    public void agreementPrivacyAndAboutRowsOpenTheirPages() {
        MainActivity main = me(TestSupport.startApp());
        main.findViewById(R.id.rl_agreement).performClick();
        ComPrivacyDetailActivity users = (ComPrivacyDetailActivity) TestSupport.follow(main);
        assertTrue(text(users.getWindow().getDecorView(), R.id.com_text).contains("欢迎您使用财经网客户端"));
        main.findViewById(R.id.rl_privacy).performClick();
        ComPrivacyDetailActivity privacy = (ComPrivacyDetailActivity) TestSupport.follow(main);
        // Compares against the heading text of Config.DOCUMENT_PRIVACY rather than a fixed string,
        // so the check follows whatever that document contains.
        assertTrue(text(privacy.getWindow().getDecorView(), R.id.com_text).startsWith(Config.DOCUMENT_PRIVACY.select("h2").text()));

        main.findViewById(R.id.rl_about).performClick();
        SetSkipActivity about = (SetSkipActivity) TestSupport.follow(main);
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.detail_title));
        // The about page is a web page under the server's base address; the shadow's last loaded
        // URL is checked instead of any rendered content.
        assertEquals(server.base() + "/html/about.html", shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void updateCheckSaysLatestForTheSameVersion() {
        // Setting the server to the installed version is the equal case, which gives a toast and
        // no update popup.
        server.setVersion(CommonUtil.getLocalVersion());
        MainActivity main = me(TestSupport.startApp());
        main.findViewById(R.id.rl_checkVersion).performClick();
        assertEquals("当前已是最新版本", TestSupport.lastToast());
        assertNull(TestSupport.popup());
        // parts compare as numbers: 1.10 is newer than 1.9
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.9";
        // Written directly rather than through the server, so this second check compares the
        // installed "1.9" with this field. As strings "1.10" sorts before "1.9", but by parts 10 >
        // 9, so the popup must appear.
        Config.SERVER_VERSION = "1.10";
        main.findViewById(R.id.rl_checkVersion).performClick();
        assertEquals("1.10", text(TestSupport.popup().getContentView(), R.id.version_no));
    }

    @Test
    public void updateCheckAsksConsentFirstThenOffersTheNewerVersion() {
        server.setVersion("9.9");
        // Starts from SplashActivity rather than startApp so the consent popup can be declined.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil("the consent popup", () -> TestSupport.popup() != null);
        TestSupport.popup().getContentView().findViewById(R.id.pop_disagree).performClick();
        // Declining in the first popup leads to a second one, and declining there too still moves
        // on to the main screen with consent off.
        TestSupport.popup().getContentView().findViewById(R.id.pop_com_disagree).performClick();
        TestSupport.waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = me((MainActivity) TestSupport.follow(splash));
        assertFalse(Config.PRIVACY_STATUS);

        main.findViewById(R.id.rl_checkVersion).performClick();
        // Without consent the update check first shows the consent popup; agreeing sets
        // PRIVACY_STATUS and the update popup with "9.9" follows.
        TestSupport.popup().getContentView().findViewById(R.id.pop_com_agree).performClick();
        assertTrue(Config.PRIVACY_STATUS);
        PopupWindow update = TestSupport.popup();
        assertEquals("9.9", text(update.getContentView(), R.id.version_no));
        update.getContentView().findViewById(R.id.update_later).performClick();
        assertNull(TestSupport.popup());

        // with consent given the check goes straight to the popup
        main.findViewById(R.id.rl_checkVersion).performClick();
        assertEquals("9.9", text(TestSupport.popup().getContentView(), R.id.version_no));
    }

    @Test
    public void clearCacheShowsTheSizeThenEmptiesIt() throws Exception {
        File album = new File(Config.ALBUM_PATH), file = new File(album, "thumb.jpg");
        // Old files are removed so that the size shown counts only the file made below.
        album.mkdirs();
        for (File old : album.listFiles())
            old.delete();
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // setLength gives a 3 * 1024 * 1024 = 3145728-byte file without writing data. The
            // expected "3.00MB" shows that the app divides by 1024 twice and shows two decimals.
            f.setLength(3 * 1024 * 1024);
        }
        MainActivity main = me(TestSupport.startApp());
        assertEquals("3.00MB", text(main.getWindow().getDecorView(), R.id.cacheSize));
        main.findViewById(R.id.rl_cleancache).performClick();
        // The clean finishes in the background, and its toast is the signal that it is done.
        TestSupport.waitUntil("the clean", () -> "清除完毕".equals(TestSupport.lastToast()));
        assertFalse(file.exists());
        // An empty cache shows "0MB", not "0.00MB", so zero is formatted apart from other sizes.
        assertEquals("0MB", text(main.getWindow().getDecorView(), R.id.cacheSize));
    }

    @Test
    public void fontSizeAndBrightnessAreKept() {
        MainActivity main = me(TestSupport.startApp());
        ((RadioButton) main.findViewById(R.id.font_big)).setChecked(true);
        assertEquals(Env.FONT_SIZE_L, App.getFontScale(), 0f);
        SeekBar bar = main.findViewById(R.id.seekbar);
        bar.setProgress(10);
        // Brightness is applied only when tracking stops, so the listener is called here the way
        // lifting a finger would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Progress 10 gives a window brightness of 20/255, about 0.078.
        assertEquals(20 / 255f, main.getWindow().getAttributes().screenBrightness, 0.0001f);

        ((RadioButton) main.findViewById(R.id.font_small)).setChecked(true);
        assertEquals(Env.FONT_SIZE_S, App.getFontScale(), 0f);
        // The scale is also stored in the "data" preferences under "fontScale", which is what the
        // new activity below reads back.
        assertEquals(Env.FONT_SIZE_S, RuntimeEnvironment.getApplication()
                .getSharedPreferences("data", Context.MODE_PRIVATE).getFloat("fontScale", 0), 0f);
        // A fresh MainActivity shows both kept settings. The seek bar comes back at 20, the stored
        // level, not the 10 that was set.
        MainActivity again = me(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(((RadioButton) again.findViewById(R.id.font_small)).isChecked());
        assertEquals(20, ((SeekBar) again.findViewById(R.id.seekbar)).getProgress());
    }

    /**
     * Tab index 3 is the Me tab; pass(100) lets the switch settle, and the same activity is
     * returned so calls can be chained.
     */
    private static MainActivity me(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        TestSupport.pass(100);
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
