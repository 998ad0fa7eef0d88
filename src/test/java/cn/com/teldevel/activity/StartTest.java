/*
 * Tests the launch flow from the splash screen: the consent popup, the second prompt after a
 * refusal, the startup ad with its countdown and skip button, the offline case, and skipping the
 * prompt once consent is stored. Each test builds a fresh SplashActivity through splash, waits for
 * the popup through consent, and follows the started main screen through main. Config static
 * fields and the "data" shared preferences carry state from the consent choice to later starts.
 * For that reason several tests reset them or rerun the application's onCreate to act as a new
 * process or install.
 */
package cn.com.teldevel.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.bean.CategoryBean;
import cn.com.teldevel.config.Config;
import stubserver.NewsServer;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private NewsServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void startAgreesAndReachesFourTabs() {
        // These Config fields are cleared so the test can show that the splash start fills them
        // from the stub server, as checked after the main screen opens.
        Config.STARTUP_AD_URL = null;
        Config.NEW_CHECKLOGON_URL = null;
        Config.CATEGORY = null;
        SplashActivity splash = splash();
        View popup = consent().getContentView();
        assertEquals("温馨提示", TestSupport.text(popup.findViewById(R.id.txt_title)).trim());
        assertTrue(TestSupport.text(popup.findViewById(R.id.txt_cont)).contains("《用户使用协议》和《隐私政策》"));
        popup.findViewById(R.id.pop_agree).performClick();
        // Agreeing sets the consent flag at once, before the main screen is reached.
        assertTrue(Config.PRIVACY_STATUS);

        TabLayout tabs = main(splash).tabLayout;
        assertEquals("首页 专题 快讯 我的", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " "
                + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        assertEquals(4, tabs.getTabCount());
        assertEquals(server.base() + "/ad/startup.json", Config.STARTUP_AD_URL);
        assertEquals(server.base() + "/api/checklogon.json", Config.NEW_CHECKLOGON_URL);
        List<String> titles = new ArrayList<>();
        for (CategoryBean c : Config.CATEGORY) {
            titles.add(c.getTitle());
        }
        // The categories come back in server order and include 专题 and 快讯, which the home tab's
        // four column tabs do not show.
        assertEquals(Arrays.asList("要闻", "财经", "杂志", "专题", "快讯", "科技与互联网前沿"), titles);
        assertEquals(2, Config.CATEGORY.get(1).getSubcatList().size());
    }

    @Test
    public void disagreeShowsTheSecondPromptThenGoesOnWithoutConsent() {
        SplashActivity splash = splash();
        PopupWindow first = consent();
        // Refusing closes the first popup and opens a second one in its place.
        first.getContentView().findViewById(R.id.pop_disagree).performClick();
        assertFalse(first.isShowing());
        View second = TestSupport.popup().getContentView();
        assertTrue(TestSupport.text(second.findViewById(R.id.txt_cont)).contains("《隐私政策》"));
        second.findViewById(R.id.pop_com_disagree).performClick();
        assertNull(TestSupport.popup());
        assertNotNull(main(splash));
        assertFalse(Config.PRIVACY_STATUS);
        // Mode 0 is private access. The refusal leaves privacyStatus false but records
        // privacyFirstStatus as true.
        SharedPreferences data = splash.getSharedPreferences("data", 0);
        assertFalse(data.getBoolean("privacyStatus", false));
        assertTrue(data.getBoolean("privacyFirstStatus", false));

        // on a new install, Agree on the second prompt gives consent
        data.edit().clear().commit();
        RuntimeEnvironment.getApplication().onCreate();
        SplashActivity again = splash();
        consent().getContentView().findViewById(R.id.pop_disagree).performClick();
        TestSupport.popup().getContentView().findViewById(R.id.pop_com_agree).performClick();
        assertNotNull(main(again));
        assertTrue(Config.PRIVACY_STATUS);
        assertTrue(data.getBoolean("privacyStatus", false));
    }

    @Test
    public void startupAdCountsDownAndCanBeSkipped() {
        SplashActivity splash = splash();
        consent().getContentView().findViewById(R.id.pop_agree).performClick();
        TestSupport.waitUntil("the ad", () -> splash.findViewById(R.id.splash_bn) != null);
        Button skip = splash.findViewById(R.id.splash_bn);
        // The countdown starts at 3 and drops by one per simulated second, so after 1000 ms the
        // label reads 2.
        assertEquals("跳过广告 3", skip.getText().toString());
        TestSupport.pass(1000);
        assertEquals("跳过广告 2", skip.getText().toString());
        TestSupport.waitUntil("the ad image", () -> skip.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) splash.findViewById(R.id.splash_iv)).getDrawable());
        assertNotNull(main(splash));
        // By the time the main screen has started, the countdown label has reached 0.
        assertEquals("跳过广告 0", skip.getText().toString());

        // consent is given now, so a new start goes straight to the ad; its skip button opens the main screen at once
        SplashActivity again = splash();
        TestSupport.waitUntil("the skip button", () -> again.findViewById(R.id.splash_bn) != null
                && again.findViewById(R.id.splash_bn).getVisibility() == View.VISIBLE);
        // Nothing has started before the tap, so the start checked below comes from the skip
        // button and not from the countdown.
        assertNull(shadowOf(again).peekNextStartedActivity());
        again.findViewById(R.id.splash_bn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // an ad not published today is not shown
        server.setAd("startup", 1, false);
        SplashActivity third = splash();
        assertNotNull(main(third));
        assertNull(third.findViewById(R.id.splash_bn));
    }

    @Test
    public void startupAdWhoseImageFailsOpensTheMainScreenOnce() {
        server.setAdImageMissing();
        SplashActivity splash = splash();
        consent().getContentView().findViewById(R.id.pop_agree).performClick();
        assertNotNull(main(splash));
        // Waiting past the countdown checks that the timer does not open the main screen a second
        // time after the failed image already did.
        TestSupport.pass(5000); // past the ad's countdown
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkSplashSaysSoAndStays() {
        // The app goes offline before the splash is built, so its very first request already finds
        // no network.
        TestSupport.offline();
        SplashActivity splash = splash();
        TestSupport.pass(5000);
        assertEquals("找不到网络了", TestSupport.lastToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void secondStartAfterConsentAsksNoMore() {
        TestSupport.startApp();
        // a new process: Config starts without consent and App reads the kept state back
        Config.PRIVACYFIRST_STATUS = false;
        Config.PRIVACY_STATUS = false;
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(Config.PRIVACY_STATUS);
        SplashActivity splash = splash();
        assertNotNull(main(splash));
        assertNull(TestSupport.popup());
    }

    private static SplashActivity splash() {
        // setup drives the activity through its lifecycle up to a visible, resumed state.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static PopupWindow consent() {
        TestSupport.waitUntil("the consent popup", () -> TestSupport.popup() != null);
        return TestSupport.popup();
    }

    private static MainActivity main(SplashActivity splash) {
        TestSupport.waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return (MainActivity) TestSupport.follow(splash);
    }
}
