package cn.com.teldevel.activity;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.config.Config;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startAgreesAndReachesFourTabs() {
        TestSupport.server();
        MainActivity main = TestSupport.startApp();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertTrue(Config.PRIVACY_STATUS);
    }

    @Test
    public void withoutNetworkSplashSaysSoAndStays() {
        TestSupport.server();
        TestSupport.offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.pass(5000);
        assertEquals("找不到网络了", TestSupport.lastToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
