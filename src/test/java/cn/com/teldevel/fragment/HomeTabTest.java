/*
 * Exercises the home tab's column pages against the stub news server. It covers the column tabs,
 * the feed with paging and refresh, the banner, a column's sub-column tabs, row taps by item type,
 * the magazine column with its year picker, offline paging and refresh, and the video row. Setup
 * starts the app once per test. home finds the home fragment, column finds a column's child
 * fragment by its title argument, and list waits until that column's rows are laid out and have
 * settled. Taps go through tap and opened, which read the next activity the main screen started,
 * and pullDown starts the refresh that a pull would.
 */
package cn.com.teldevel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.activity.ImageCategoryActivity;
import cn.com.teldevel.activity.MagazineDetailActivity;
import cn.com.teldevel.activity.MainActivity;
import cn.com.teldevel.activity.NewsDetailActivity;
import cn.com.teldevel.activity.R;
import cn.com.teldevel.activity.SetSkipActivity;
import cn.com.teldevel.activity.SpecialDetailActivity;
import cn.jzvd.JzvdStd;
import stubserver.NewsServer;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.com.teldevel.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private NewsServer server;
    private MainActivity main;

    @Before
    public void start() {
        server = TestSupport.server();
        main = TestSupport.startApp();
    }

    @Test
    public void columnsAreTabsWithLongTitlesCut() {
        // Six categories come from the server but only four tabs show here, and the fourth title
        // is cut to its first six characters followed by an ellipsis.
        TabLayout tabs = home().getView().findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"要闻", "财经", "杂志", "科技与互联网..."};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        assertTrue(column("要闻") instanceof HomePageContentFragment);
        // The magazine column is opened by tapping its tab view, and list then waits for that
        // column to have a view and rows.
        tabs.getTabAt(2).view.performClick();
        assertTrue(list("杂志") != null && column("杂志") instanceof HomePageMagazineFragment);
    }

    @Test
    public void feedListsPagesOnPullUpAndReloadsOnPullDown() {
        RecyclerView list = list("要闻");
        // banner row + 10 items of the first page
        assertEquals(11, list.getAdapter().getItemCount());
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        // Row 2 carries today's date in yyyy.MM.dd form, while the search result expects the day
        // before.
        assertEquals("央行宣布下调存款准备金率0.5个百分点\n财经网\n" + today + "\n", TestSupport.text(row(list, 2)));

        // A large scroll reaches the end of the list, which triggers loading of the next page.
        list.scrollBy(0, 100000);
        // The second page adds six rows: 11 + 6 = 17.
        TestSupport.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 17);
        assertEquals("人民币汇率保持基本稳定", title(row(list, 13)));
        // A further scroll finds no more data, so the end notice is shown and the count stays at
        // 17.
        list.scrollBy(0, 100000);
        TestSupport.waitUntil("the end", () -> "数据全部加载完毕".equals(TestSupport.lastToast()));
        assertEquals(17, list.getAdapter().getItemCount());

        pullDown(list);
        // The refresh replaces the paged rows with the first page again instead of appending to
        // them.
        TestSupport.waitUntil("the first page again", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("专题：2025年全国两会", title(row(list, 1)));
    }

    @Test
    public void bannerShowsSliderTitlesAndOpensItem() {
        ViewPager banner = row(list("要闻"), 0).findViewById(R.id.banner);
        String[] titles = {"央行宣布下调存款准备金率0.5个百分点", "新能源汽车出口量创历史新高", "专题：2025年全国两会"};
        assertEquals(3, banner.getAdapter().getCount());
        for (int i = titles.length - 1; i >= 0; i--) {
            // Each page is made current without animation before its text is read from the pager.
            banner.setCurrentItem(i, false);
            assertTrue(TestSupport.text(banner).contains(titles[i]));
        }
        // The page is found by its exact text among the pager's laid-out children, so the tap
        // lands on that page's own view.
        Intent open = tap(find(banner, titles[0]), NewsDetailActivity.class);
        assertEquals(101, open.getIntExtra("contentid", 0));
        assertEquals(titles[0], open.getStringExtra("title"));
    }

    @Test
    public void subColumnTabReplacesListAndRowsStillOpenTheirItem() {
        RecyclerView list = list("财经");
        // The sub-column tabs sit in row 1, between the banner row and the items.
        TabLayout sub = row(list, 1).findViewById(R.id.sub_tablayout);
        assertEquals(2, sub.getTabCount());
        assertEquals("宏观", ((TextView) sub.getTabAt(0).getCustomView().findViewById(R.id.sub_tablayout_text)).getText());
        sub.getTabAt(1).view.performClick();
        // banner + tabs + the two items of 金融
        TestSupport.waitUntil("the sub-column", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("LPR连续三个月保持不变", title(row(list, 2)));
        assertEquals("数字人民币试点范围扩大", title(row(list, 3)));
        // The tapped row still opens its own item after the list was swapped to the sub-column.
        assertEquals(135, tap(row(list, 3), NewsDetailActivity.class).getIntExtra("contentid", 0));
        // a refresh goes back to the column itself
        pullDown(list);
        // Ten rows: the banner, the sub-column tabs and the eight items of the column's first
        // page.
        TestSupport.waitUntil("the column again", () -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void subColumnOfOnePageDoesNotPageOnWithTheColumn() {
        RecyclerView list = list("财经");
        // With a page size of 5, the refreshed column shows the banner, the tabs and five items,
        // seven rows in all.
        server.setPageSize("finance", 5);
        pullDown(list);
        TestSupport.waitUntil("the column's first page", () -> list.getAdapter().getItemCount() == 7);
        ((TabLayout) row(list, 1).findViewById(R.id.sub_tablayout)).getTabAt(0).view.performClick();
        // The sub-column shows the banner, the tabs and three items, and a scroll must then not
        // load the column's next page into it.
        TestSupport.waitUntil("the sub-column", () -> list.getAdapter().getItemCount() == 5);
        list.scrollBy(0, 100000);
        TestSupport.waitUntil("the end", () -> "数据全部加载完毕".equals(TestSupport.lastToast()));
        // settle lets any late page request finish before the count is checked.
        TestSupport.settle();
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void rowsOpenByTypeAndARemovedItemOpensNothing() {
        RecyclerView list = list("要闻");
        String base = server.base();
        // Each tap is checked against the screen its item type opens: article, image set, topic,
        // web page, or an outside view intent.
        Intent open = tap(row(list, 2), NewsDetailActivity.class);
        assertEquals(101, open.getIntExtra("contentid", 0));
        assertEquals("央行宣布下调存款准备金率0.5个百分点", open.getStringExtra("title"));
        assertEquals(base + "/item/101.json", open.getStringExtra("url"));

        assertEquals(base + "/item/105.json", tap(row(list, 6), ImageCategoryActivity.class).getStringExtra("url"));

        open = tap(row(list, 1), SpecialDetailActivity.class);
        assertEquals(301, open.getIntExtra("contentid", 0));
        assertEquals("专题：2025年全国两会", open.getStringExtra("title"));
        assertEquals(base + "/item/301.json", open.getStringExtra("url"));

        open = tap(row(list, 8), SetSkipActivity.class);
        assertEquals(base + "/page/108.html", open.getStringExtra("url"));
        assertTrue(open.getBooleanExtra("flagShare", false));

        // Row 9 opens no screen of the app but an ACTION_VIEW intent for its link, so only the
        // next started intent is read.
        row(list, 9).performClick();
        open = opened();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.example.com/epaper", open.getDataString());

        list.scrollBy(0, 100000);
        TestSupport.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 17);
        // Row 12, on the second page, is an item marked as taken offline, so tapping it shows a
        // toast and starts nothing.
        assertEquals("（已下线）某公司财报解读", title(row(list, 12)));
        row(list, 12).performClick();
        TestSupport.waitUntil("the offline notice", () -> ShadowToast.showedToast("内容已下线或待更新"));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void magazineListsIssuesPicksAYearAndGoesBack() {
        TabLayout tabs = home().getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        RecyclerView list = list("杂志");
        View page = column("杂志").getView();
        // Four issues are on the newest page, and the first one is drawn with a taller cover than
        // the rest.
        assertEquals(4, list.getAdapter().getItemCount());
        View head = row(list, 0);
        assertEquals("《财经》2025年第12期\n2025-06-09 总第720期\n", TestSupport.text(head));
        View second = row(list, 1);
        assertEquals("《财经》2025年第11期\n2025-05-26 总第719期\n", TestSupport.text(second));
        // an issue whose edition title is null shows no such label
        assertEquals("2024-12-23 总第710期\n", TestSupport.text(row(list, 3)));
        assertTrue(head.findViewById(R.id.magazine_image).getLayoutParams().height
                > second.findViewById(R.id.magazine_image).getLayoutParams().height);
        Intent open = tap(second, MagazineDetailActivity.class);
        assertEquals(server.base() + "/magazine/issue/602.json", open.getStringExtra("url"));
        assertEquals(602, open.getIntExtra("contentid", 0));

        // The year button opens a single-choice dialog with the years newest first. Picking 2024
        // and confirming loads that year's issues into the grid and hides the list.
        page.findViewById(R.id.btn_all).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择年份", shadowOf(picker).getTitle().toString());
        assertEquals(2, picker.getListView().getCount());
        assertEquals("2025", picker.getListView().getItemAtPosition(0));
        assertEquals("2024", picker.getListView().getItemAtPosition(1));
        shadowOf(picker).clickOnItem(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridView grid = page.findViewById(R.id.grid_view);
        // The grid is read only once its adapter is set and two cells are laid out.
        TestSupport.waitUntil("the year's issues", () -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.ll_recyclerView).getVisibility());
        assertEquals("2024-12-23\n总第710期\n", TestSupport.text(grid.getChildAt(0)));
        // an issue title without a number, shown in that recycled cell, leaves the number empty
        assertEquals("2024-12-09\n", TestSupport.text(grid.getAdapter().getView(1, grid.getChildAt(0), grid)));
        // performItemClick takes the view, the position and the id, and position 1 is the second
        // issue, 612.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(server.base() + "/magazine/issue/612.json", opened().getStringExtra("url"));

        // The newest button switches back from the grid to the list, which then reloads its four
        // issues.
        page.findViewById(R.id.btn_new).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_recyclerView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_gridView).getVisibility());
        TestSupport.waitUntil("the newest issues", () -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
    }

    @Test
    public void magazinePickerBeforeAnyListOpensNothing() {
        // The app is offline from the start, so the magazine column loads no issues, and
        // confirming the year picker must leave the grid hidden.
        TestSupport.offline();
        ((TabLayout) home().getView().findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        TestSupport.waitUntil("杂志", () -> column("杂志") != null);
        View page = column("杂志").getView();
        page.findViewById(R.id.btn_all).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ll_gridView).getVisibility());
    }

    @Test
    public void pagingWithoutNetworkThenRefreshShowsTheFirstPageOnce() {
        RecyclerView list = list("要闻");
        // The current network info is saved before going offline so that it can be restored for
        // the refresh.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        TestSupport.offline();
        list.scrollBy(0, 100000);
        TestSupport.waitUntil("the notice", () -> "找不到网络了".equals(TestSupport.lastToast()));
        shadowOf(cm).setActiveNetworkInfo(network);
        pullDown(list);
        TestSupport.settle();
        // After paging failed offline, the refresh yields the first page once, 11 rows with no
        // duplicates, and paging then works again up to 17.
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        TestSupport.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 17);
    }

    @Test
    public void refreshWithoutNetworkSaysSoAndKeepsTheList() {
        RecyclerView list = list("要闻");
        TestSupport.offline();
        pullDown(list);
        TestSupport.waitUntil("the notice", () -> "找不到网络了".equals(TestSupport.lastToast()));
        // A further simulated second gives any late change to the list a chance to show before the
        // count is checked.
        TestSupport.pass(1000);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void videoItemShowsAsPlayerRow() {
        // Row 5 is a video item: its video area is shown and the usual text area is hidden.
        View row = row(list("要闻"), 5);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rl_content_left).getVisibility());
        JzvdStd player = row.findViewById(R.id.jz_Video);
        // The player's source URL and title come from the item data the stub serves.
        assertEquals(server.base() + "/media/clip.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals("视频｜专访：人工智能将如何改变金融业", player.titleTextView.getText().toString());
        assertEquals("视频｜专访：人工智能将如何改变金融业", ((TextView) row.findViewById(R.id.video_title)).getText());
    }

    private HomePageFragment home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                return (HomePageFragment) f;
            }
        }
        throw new AssertionError("no home page");
    }

    private Fragment column(String title) {
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            // A child fragment matches only once its view exists, so callers can wait for a
            // non-null result.
            if (title.equals(f.getArguments().getString("title")) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** The column's list once its first page and the refresh the column starts besides have answered. */
    private RecyclerView list(String title) {
        // There are two waits: first for the column's fragment to have a view, then for its
        // adapter to report rows and for rows to be laid out.
        TestSupport.waitUntil(title, () -> column(title) != null);
        RecyclerView list = column(title).getView().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(title + " rows", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // settle lets the second, overlapping refresh answer as well, so counts read afterwards
        // are stable.
        TestSupport.settle();
        return list;
    }


    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.news_title)).getText().toString();
    }

    /** The next activity the main screen starts. */
    private Intent opened() {
        // The wait only peeks, so it does not use up the intent; getNextStartedActivity then
        // removes it, so a later call sees the next one.
        TestSupport.waitUntil("an activity to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the view and returns what it opened, which must be the given screen. */
    private Intent tap(View view, Class<? extends Activity> screen) {
        view.performClick();
        Intent open = opened();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return open;
    }

    /** The banner page showing the given title. */
    private static View find(ViewPager banner, String title) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (TestSupport.text(banner.getChildAt(i)).equals(title + "\n")) {
                return banner.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    /**
     * Pull-down refresh of the list's layout. SwipeRefreshLayout reports a finger's pull only when
     * its spinner animation ends while drawn, which Robolectric does not do, so this starts the same
     * refresh the layout's autoRefresh gives.
     */
    private static void pullDown(RecyclerView list) {
        // Scrolling to the top and then waiting for any running refresh to end keeps the new
        // refresh from overlapping one already in progress.
        list.scrollBy(0, -100000);
        TestSupport.waitUntil("the refresh to finish", () -> !((SmartRefreshLayout) list.getParent()).isRefreshing());
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
    }
}
