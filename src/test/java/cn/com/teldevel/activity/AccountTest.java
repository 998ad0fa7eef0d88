package cn.com.teldevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.net.AdPost;
import cn.com.teldevel.util.CommonUtil;
import stubserver.NewsServer;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, phone binding, favourites, logout and account deletion, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String PHONE = "13800138000";
    private NewsServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void smsCodeChecksThePhoneThenCountsDown() {
        LoginActivity login = openLogin(TestSupport.startApp());
        TextView button = login.findViewById(R.id.identify_button);
        button.performClick();
        assertEquals("请输入手机号", TestSupport.lastToast());
        type(login, R.id.phone_number, "abc");
        button.performClick();
        assertEquals("手机号不正确", TestSupport.lastToast());
        type(login, R.id.phone_number, PHONE);
        button.performClick();
        TestSupport.waitUntil("the countdown", () -> button.getText().toString().matches("\\d+秒"));
        assertNotNull(server.lastSmsCode(PHONE));
        assertFalse(button.isClickable());
        TestSupport.pass(61000);
        assertEquals("重新发送", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void phoneLoginOpensMeWithTheUserAndSurvivesARestart() {
        MainActivity main = signIn(TestSupport.startApp(), PHONE);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("138****8000", ((Button) main.findViewById(R.id.login_button)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_logout).getVisibility());
        String logoncode = Config.logoncode;

        // a new start of the app reads the login back
        Config.logoncode = "";
        Config.username = "";
        RuntimeEnvironment.getApplication().onCreate();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity again = (MainActivity) TestSupport.follow(splash);
        assertEquals(logoncode, Config.logoncode);
        assertEquals("138****8000", ((Button) meTab(again).findViewById(R.id.login_button)).getText().toString());
    }

    @Test
    public void loginNeedsTheAgreementAndTheRightCode() {
        LoginActivity login = openLogin(TestSupport.startApp());
        type(login, R.id.phone_number, PHONE);
        type(login, R.id.identify_code, "123456");
        login.findViewById(R.id.login_butn).performClick();
        assertEquals("请先阅读并勾选用户使用协议和隐私政策", TestSupport.lastToast());

        login.findViewById(R.id.identify_button).performClick();
        TestSupport.waitUntil("the code", () -> server.lastSmsCode(PHONE) != null);
        String wrong = server.lastSmsCode(PHONE).equals("123456") ? "654321" : "123456";
        type(login, R.id.identify_code, wrong);
        ((CheckBox) login.findViewById(R.id.checkbox_btn)).setChecked(true);
        login.findViewById(R.id.login_butn).performClick();
        TestSupport.waitUntil("the server's answer", () -> "验证码错误".equals(TestSupport.lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Config.logoncode);
    }

    @Test
    public void thirdPartyLoginsSayTheAppIsMissing() {
        LoginActivity login = openLogin(TestSupport.startApp());
        ((CheckBox) login.findViewById(R.id.checkbox_btn)).setChecked(true);
        for (int id : new int[]{R.id.login_qq, R.id.login_weixin, R.id.login_sina}) {
            ShadowToast.reset();
            login.findViewById(id).performClick();
            TestSupport.pass(300);
            assertEquals("该应用未安装，请您先安装！", TestSupport.lastToast());
        }
    }

    @Test
    public void bindingAPhoneToAnOpenidLogsIn() {
        TestSupport.startApp();
        String pValue = "&openid=qq-uid-1&encrypt=" + CommonUtil.getMD5Code(Config.MD5_STAR + "qq-uid-1");
        LoginCheckActivity check = TestSupport.launch(LoginCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginCheckActivity.class).putExtra("pValue", pValue));
        type(check, R.id.phone_number, PHONE);
        check.findViewById(R.id.identify_button).performClick();
        TestSupport.waitUntil("the code", () -> server.lastSmsCode(PHONE) != null);
        type(check, R.id.identify_code, server.lastSmsCode(PHONE));
        check.findViewById(R.id.confirm_btn).performClick();
        TestSupport.waitUntil("the main screen", () -> shadowOf(check).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) TestSupport.follow(check);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("138****8000", ((Button) main.findViewById(R.id.login_button)).getText().toString());
    }

    @Test
    public void favouritesListSelectDeleteAndClear() throws Exception {
        MainActivity main = TestSupport.startApp();
        meTab(main).findViewById(R.id.rl_favorites).performClick();
        TestSupport.waitUntil("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainActivity in = signIn(main, PHONE);
        for (int id : new int[]{101, 102, 103})   // as the article screen's collect button posts
            new AdPost(in).postUpData(Config.FAVORITES_ADD_URL, "contentid=" + id + "&logoncode=" + Config.logoncode);
        MyFavoritesActivity fav = openFavourites(in);
        RecyclerView list = fav.findViewById(R.id.recyclerView);
        TestSupport.waitUntil("the list", () -> rows(list) == 3);
        assertTrue(TestSupport.text(list).startsWith("新能源汽车出口量创历史新高"));

        fav.findViewById(R.id.btn_editor).performClick();
        TestSupport.pass(100);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.check_box).getVisibility());
        list.getChildAt(0).performClick();
        TestSupport.pass(100);
        assertEquals("1", ((TextView) fav.findViewById(R.id.tv_selected_num)).getText().toString());
        fav.findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除1条收藏吗？", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("the delete", () -> server.favorites(PHONE).equals(Arrays.asList(102, 101)));

        fav.findViewById(R.id.select_all).performClick();
        assertEquals("2", ((TextView) fav.findViewById(R.id.tv_selected_num)).getText().toString());
        fav.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("the clear", () -> server.favorites(PHONE).isEmpty());
        TestSupport.pass(100);
        assertEquals(0, rows(list));

        openFavourites(in);
        TestSupport.waitUntil("the empty list", () -> "没有收藏数据！".equals(TestSupport.lastToast()));
    }

    @Test
    public void logoutThenAccountDeletion() {
        MainActivity main = signIn(TestSupport.startApp(), PHONE);
        main.findViewById(R.id.rl_logout).performClick();
        assertEquals("快速登录", ((Button) main.findViewById(R.id.login_button)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_logout).getVisibility());
        assertEquals("", Config.logoncode);

        main = signIn(main, PHONE);
        main.findViewById(R.id.rl_logoff).performClick();
        LogoffActivity logoff = (LogoffActivity) TestSupport.follow(main);
        logoff.findViewById(R.id.logoff_button).performClick();
        TestSupport.popup().getContentView().findViewById(R.id.logoff_confirm).performClick();
        TestSupport.waitUntil("the deletion", () -> "用户已注销完成".equals(TestSupport.lastToast()));
        assertEquals(Collections.singleton(PHONE), server.deletedPhones());
        assertEquals("", Config.logoncode);
        TestSupport.pass(2000);
        Intent back = shadowOf(logoff).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        // the deleted phone can no longer log in: the tips show for 5 s
        MainActivity home = (MainActivity) TestSupport.launch(MainActivity.class, back);
        LoginActivity login = openLogin(home);
        type(login, R.id.phone_number, PHONE);
        type(login, R.id.identify_code, "123456");
        ((CheckBox) login.findViewById(R.id.checkbox_btn)).setChecked(true);
        login.findViewById(R.id.login_butn).performClick();
        View tips = login.findViewById(R.id.logoff_tips_ll);
        TestSupport.waitUntil("the logoff tips", () -> tips.getVisibility() == View.VISIBLE);
        TestSupport.pass(5000);
        assertNotEquals(View.VISIBLE, tips.getVisibility());
    }

    private static View meTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        TestSupport.pass(100);
        return main.findViewById(R.id.rl_favorites).getRootView();
    }

    private static LoginActivity openLogin(MainActivity main) {
        meTab(main).findViewById(R.id.login_button).performClick();
        return (LoginActivity) TestSupport.follow(main);
    }

    /** Logs in from the Me tab with a code from the server; returns the main screen the login opens. */
    private MainActivity signIn(MainActivity main, String phone) {
        LoginActivity login = openLogin(main);
        type(login, R.id.phone_number, phone);
        login.findViewById(R.id.identify_button).performClick();
        TestSupport.waitUntil("the code", () -> server.lastSmsCode(phone) != null);
        type(login, R.id.identify_code, server.lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.checkbox_btn)).setChecked(true);
        login.findViewById(R.id.login_butn).performClick();
        TestSupport.waitUntil("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return (MainActivity) TestSupport.follow(login);
    }

    private static MyFavoritesActivity openFavourites(MainActivity main) {
        meTab(main).findViewById(R.id.rl_favorites).performClick();
        TestSupport.waitUntil("the favourites", () -> shadowOf(main).peekNextStartedActivity() != null);
        return (MyFavoritesActivity) TestSupport.follow(main);
    }

    private static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
