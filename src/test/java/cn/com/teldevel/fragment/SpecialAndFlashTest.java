/*
 * Tests the topics tab (index 1) and the flash tab (index 2) of MainActivity against the
 * NewsServer from TestSupport. Topics page on when the list's end is reached and reload from the
 * first page on pull-down; a tapped topic opens its detail screen. Flash rows are grouped under
 * day headers with times and expandable text. Sharing is checked with and without privacy consent,
 * and both tabs are checked with no network. Call firstPage before scrolling: it waits out the
 * tab's first load and the refresh started alongside it, so the paging that follows starts from a
 * settled list.
 */
package cn.com.teldevel.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldevel.R;
import cn.com.teldevel.TestSupport;
import cn.com.teldevel.activity.MainActivity;
import cn.com.teldevel.activity.SpecialDetailActivity;
import cn.com.teldevel.activity.SplashActivity;
import cn.com.teldevel.config.Config;
import cn.com.teldevel.view.ExpandableTextView;
import stubserver.NewsServer;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static cn.com.teldevel.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialAndFlashTest {

    /**
     * Taken fresh before each test; some tests change its page sizes before the app starts.
     */
    private NewsServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void specialTabListsPagesReloadsAndOpensTopic() throws Exception {
        MainActivity main = TestSupport.startApp();
        RecyclerView list = page(main, 1).findViewById(R.id.recyclerView);
        // The first topic page holds three rows by default; later pages grow the list to 6 and
        // then 9.
        firstPage(list, 3);
        assertEquals("专题：2025年全国两会\n", TestSupport.text(row(list, 0)));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageV).getVisibility());
        assertEquals("专题：数字经济新图景\n", TestSupport.text(row(list, 1)));
        // reaching the end of the list loads next_url; reaching it again before that page shows asks for no other
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // Waits for the flag from TestSupport.tasksRun() before scrolling again, so the second
        // trip to the end falls while the next page is still pending.
        AtomicBoolean fetched = TestSupport.tasksRun();
        while (!fetched.get()) {
            Thread.sleep(10);
        }
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // Row 2 is still the first page's last topic, so the second page has not been added yet.
        assertEquals("专题：房地产市场观察\n", TestSupport.text(row(list, 2)));
        // The count reaches 6, not 9, which shows that the repeated scroll asked for no extra
        // page.
        TestSupport.waitUntil("the second page", () -> count(list) == 6);
        assertEquals("专题：资本市场改革\n", TestSupport.text(row(list, 3)));
        // The fourth topic has no thumb, so its image view is GONE rather than left visible.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.imageV).getVisibility());
        // Bringing the last row into view reaches the end again, which loads the third page.
        row(list, 5);
        TestSupport.waitUntil("the third page", () -> count(list) == 9);
        assertEquals("专题：新能源汽车出海\n", TestSupport.text(row(list, 6)));

        pull(list);
        // A reload replaces the nine rows with the first page's three instead of adding to them.
        TestSupport.waitUntil("the first page again", () -> count(list) == 3);

        row(list, 1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialDetailActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the item's JSON address, the title without the row's trailing
        // newline, and the id 302.
        assertEquals(server.base() + "/item/302.json", open.getStringExtra("url"));
        assertEquals("专题：数字经济新图景", open.getStringExtra("title"));
        assertEquals(302, open.getIntExtra("contentid", 0));
    }

    @Test
    public void specialRowsKeepTheirThumbsAfterScrolling() {
        // With a larger page one load gives 16 rows, enough for scrolling to recycle row views.
        server.setPageSize("special", 20);
        MainActivity main = TestSupport.startApp();
        RecyclerView list = page(main, 1).findViewById(R.id.recyclerView);
        firstPage(list, 16);
        row(list, 15);
        // rows recycled from the end; topics 4, 7, 10, 13 and 16 have no thumb
        for (int i = 15; i >= 0; i--) {
            // Position i holds topic i + 1. For example, i = 3 is topic 4 and gives GONE, and i =
            // 0 is topic 1 and gives VISIBLE despite 0 % 3 == 0.
            int shown = i > 0 && i % 3 == 0 ? View.GONE : View.VISIBLE;
            assertEquals("row " + i, shown, row(list, i).findViewById(R.id.imageV).getVisibility());
        }
    }

    @Test
    public void flashTabGroupsByDayWithTimesAndExpands() {
        MainActivity main = TestSupport.startApp();
        RecyclerView list = page(main, 2).findViewById(R.id.recyclerView);
        // Thirteen rows counts the day headers as well as the items.
        firstPage(list, 13);
        assertEquals("今天\n", TestSupport.text(row(list, 0)));
        View first = row(list, 1);
        assertTrue(text(first, R.id.news_time).matches("\\d\\d:\\d\\d"));
        assertEquals("沪指午盘涨0.8%", text(first, R.id.news_title));
        ExpandableTextView content = first.findViewById(R.id.expand_text_view);
        assertTrue(content.getText().toString().startsWith("沪指午盘涨0.8%，深成指涨1.1%"));
        // A row starts collapsed at three lines, and a tap lifts the limit to Integer.MAX_VALUE.
        assertEquals(3, content.getMaxLines());
        content.performClick();
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());

        // Rows 1 to 4 are today's items, so row 5 is the header for yesterday.
        assertEquals("昨天\n", TestSupport.text(row(list, 5)));
        assertEquals("22:00", text(row(list, 6), R.id.news_time));
        assertEquals("美股三大指数收盘涨跌不一", text(row(list, 6), R.id.news_title));
        // Days older than yesterday are labelled by date and weekday, built by day() below.
        assertEquals(day(2) + "\n", TestSupport.text(row(list, 10)));
        assertEquals("09:30", text(row(list, 11), R.id.news_time));
        // the end of the list loads the next page, which starts a new day
        row(list, 12);
        TestSupport.waitUntil("the second page", () -> count(list) == 16);
        // The next page adds three rows, a header and two items, since its items fall on a day not
        // yet shown: 13 + 3 = 16.
        assertEquals(day(3) + "\n", TestSupport.text(row(list, 13)));
        assertEquals("港股恒指收涨1.5%", text(row(list, 14), R.id.news_title));

        pull(list);
        // The reload goes back to the first page's 13 rows, headed again by today.
        TestSupport.waitUntil("the first page again", () -> count(list) == 13);
        assertEquals("今天\n", TestSupport.text(row(list, 0)));
        // a row bound again for an item without text shows none
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 1));
        // Rebinding a row that showed text to position 4 checks that the old text is cleared, not
        // left behind.
        list.getAdapter().bindViewHolder(holder, 4);
        assertEquals("", text(holder.itemView, R.id.expand_text_view));
    }

    @Test
    public void flashFirstPageWithinOneDayKeepsItsHeaderOnReload() {
        // A page of four items, all from today, gives four rows plus one header.
        server.setPageSize("flash", 4);
        MainActivity main = TestSupport.startApp();
        RecyclerView list = page(main, 2).findViewById(R.id.recyclerView);
        firstPage(list, 5);
        assertEquals("今天\n", TestSupport.text(row(list, 0)));
        // the date seen last is today's, yet the reloaded page starts a new list
        pull(list);
        TestSupport.settle();
        // Still five rows after the reload, so today's header was not dropped even though the date
        // seen last was today's.
        assertEquals(5, count(list));
        assertEquals("今天\n", TestSupport.text(row(list, 0)));
    }

    @Test
    public void shareFlashItemOpensBoardAndReportsMissingApp() {
        MainActivity main = TestSupport.startApp();
        RecyclerView list = page(main, 2).findViewById(R.id.recyclerView);
        TestSupport.waitUntil("flash news", () -> count(list) > 1);
        row(list, 1).findViewById(R.id.news_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        // The share board lists four targets, and index 2 is 微信.
        assertEquals(4, shadowOf(board).getItems().length);
        assertEquals("微信", shadowOf(board).getItems()[2].toString());
        shadowOf(board).clickOnItem(2);
        // With no such app installed a toast is shown instead of a share, text as given, leading
        // space included.
        assertEquals(" 该应用未安装，请先安装！", TestSupport.lastToast());
    }

    @Test
    public void shareWithoutConsentAsksFirstAndSharesOnlyOnAgree() {
        // Starts from SplashActivity so consent can be declined before the main screen opens.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil("the consent popup", () -> TestSupport.popup() != null);
        TestSupport.popup().getContentView().findViewById(R.id.pop_disagree).performClick();
        TestSupport.popup().getContentView().findViewById(R.id.pop_com_disagree).performClick();
        TestSupport.waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) TestSupport.follow(splash);
        assertFalse(Config.PRIVACY_STATUS);
        RecyclerView list = page(main, 2).findViewById(R.id.recyclerView);
        TestSupport.waitUntil("flash news", () -> count(list) > 1);

        row(list, 1).findViewById(R.id.news_share).performClick();
        PopupWindow consent = TestSupport.popup();
        consent.getContentView().findViewById(R.id.pop_com_disagree).performClick();
        assertNull(TestSupport.popup());
        // Declining closes the consent popup and shows no share board, and consent stays off.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Config.PRIVACY_STATUS);

        row(list, 1).findViewById(R.id.news_share).performClick();
        TestSupport.popup().getContentView().findViewById(R.id.pop_com_agree).performClick();
        assertTrue(Config.PRIVACY_STATUS);
        // Agreeing stores consent in the "data" preferences under "privacyStatus" and then opens
        // the share board.
        assertTrue(main.getSharedPreferences("data", 0).getBoolean("privacyStatus", false));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withoutNetworkBothTabsShowTheirNotice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil("the consent popup", () -> TestSupport.popup() != null);
        TestSupport.popup().getContentView().findViewById(R.id.pop_agree).performClick();
        TestSupport.waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // Goes offline after the splash queues the main screen but before it is created, so both
        // tabs make their first load with no network.
        TestSupport.offline();
        MainActivity main = (MainActivity) TestSupport.follow(splash);
        TestSupport.pass(1000);
        View special = page(main, 1), flash = page(main, 2);
        assertEquals(View.VISIBLE, special.findViewById(R.id.special_alertM).getVisibility());
        assertEquals("找不到网络了", text(special, R.id.special_alertM));
        // Without a network the list gets no adapter at all, which count() treats as zero rows.
        assertNull(((RecyclerView) special.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals(View.VISIBLE, flash.findViewById(R.id.kuaixun_alertM).getVisibility());
        assertNull(((RecyclerView) flash.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals("找不到网络了", TestSupport.lastToast());
    }

    /** Selects a main tab and returns its page. */
    private static View page(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index).select();
        TestSupport.pass(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (index == 1 ? f instanceof SpecialFragment : f instanceof NewsFlashFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    /**
     * Waits for the tab's first page and for the refresh the tab starts besides (both AsyncTasks on
     * the serial executor), so that scrolling to the end pages on from a settled list.
     */
    private static void firstPage(RecyclerView list, int rows) {
        // After the count first matches, settle() lets the other refresh finish, and the assertion
        // checks that it left the same number of rows.
        TestSupport.waitUntil("the first page", () -> count(list) == rows);
        TestSupport.settle();
        assertEquals(rows, count(list));
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, which covers the offline case and the time
        // before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }


    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The flash header of a day before yesterday, as DateTools labels it. */
    private static String day(int daysAgo) {
        // The pattern with Locale.CHINA gives the two-digit month and day, each followed by its
        // Chinese unit, then the full Chinese weekday name.
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("MM月dd日 EEEE", Locale.CHINA));
    }

    /**
     * Pull-down at the top of the list. SwipeRefreshLayout reports a finger's pull only when its
     * spinner animation ends while drawn, which Robolectric does not do, so this starts the same
     * refresh as the layout's autoRefresh.
     */
    private static void pull(RecyclerView list) {
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        list.scrollToPosition(0);
        // Waits until no refresh is running, so the refresh started next is a new one.
        TestSupport.waitUntil("the refresh to finish", () -> !layout.isRefreshing());
        layout.autoRefresh();
        TestSupport.pass(100);
    }
}
