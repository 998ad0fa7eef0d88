/*
 * Checks the topic detail screen reached from the main screen's second tab, with each test opening
 * a topic by its row through openTopic against the stub server. The row count, read through count
 * so that a missing adapter counts as zero, shows when loading has finished. When the topic has a
 * slider, row 0 holds a header with banner, title, description and section tags, followed by one
 * row per section title and one per item. Other tests cover a topic without a slider, one without
 * a description, one with a slider but no sections, and one opened offline.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.fragment.SpecialFragment;
import stubserver.NewsServer;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.com.teldevel.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialDetailTest {

    private NewsServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void topicShowsHeaderAndSectionsOpensItemsAndFiltersByTag() {
        SpecialDetailActivity topic = openTopic(0, true);
        RecyclerView list = topic.findViewById(R.id.recyclerView);
        // Eight rows here are the header plus the seven section and item rows checked below.
        TestSupport.waitUntil("the topic", () -> count(list) == 8);
        View header = row(list, 0);
        Banner banner = header.findViewById(R.id.banner);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("央行宣布下调存款准备金率0.5个百分点\n一季度国内生产总值同比增长5.3%\n", TestSupport.text(banner));
        assertEquals("专题：2025年全国两会", TestSupport.text(header.findViewById(R.id.news_title)).trim());
        assertEquals("聚焦两会热点，解读政策走向。", TestSupport.text(header.findViewById(R.id.news_des)).trim());
        ViewGroup tags = header.findViewById(R.id.fl_search_records);
        assertEquals("最新进展\n深度分析\n", TestSupport.text(tags));
        String[] rows = {"最新进展", "一季度国内生产总值同比增长5.3%", "上交所：前五月IPO融资额同比下降",
                "深度分析", "国际油价连续三周上涨", "银行理财产品收益率持续下行", "组图：航拍长江沿岸新型港口"};
        for (int i = 0; i < rows.length; i++) {
            // The expected rows are offset by one because row 0 is the header.
            assertEquals(rows[i] + "\n", TestSupport.text(row(list, i + 1)));
        }

        // Row 2 is the first item under the first section, the one expected to carry id 102.
        row(list, 2).performClick();
        TestSupport.waitUntil("the article", () -> shadowOf(topic).peekNextStartedActivity() != null);
        Intent open = shadowOf(topic).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(102, open.getIntExtra("contentid", 0));
        assertEquals(server.base() + "/item/102.json", open.getStringExtra("url"));

        ((ViewGroup) row(list, 0).findViewById(R.id.fl_search_records)).getChildAt(1).performClick();
        TestSupport.waitUntil("only that section", () -> count(list) == 5);
        assertEquals("深度分析\n", TestSupport.text(row(list, 1)));
        assertEquals("组图：航拍长江沿岸新型港口\n", TestSupport.text(row(list, 4)));
    }

    @Test
    public void topicWithoutSliderStartsWithItsSections() {
        SpecialDetailActivity topic = openTopic(2, true);
        RecyclerView list = topic.findViewById(R.id.recyclerView);
        TestSupport.waitUntil("the topic", () -> count(list) == 2);
        assertEquals("政策\n", TestSupport.text(row(list, 0)));
        assertEquals("多地出台楼市新政 首付比例下调\n", TestSupport.text(row(list, 1)));
    }

    @Test
    public void topicWithoutDescriptionStillShowsItsSections() {
        // This is set before openTopic starts the app, so the 专题 list is fetched with a page size
        // of 20 and the topic at row 4 is in it.
        server.setPageSize("special", 20);
        SpecialDetailActivity topic = openTopic(4, true); // 305 has no description
        RecyclerView list = topic.findViewById(R.id.recyclerView);
        TestSupport.waitUntil("the topic", () -> count(list) == 2);
        assertEquals("相关\n", TestSupport.text(row(list, 0)));
    }

    @Test
    public void topicWithSliderButNoSectionsSaysSo() {
        server.setPageSize("special", 20);
        SpecialDetailActivity topic = openTopic(5, true); // 306 has a slider and no sections
        TestSupport.waitUntil("the notice", () -> "暂无相关新闻！".equals(TestSupport.lastToast()));
        // A short extra wait gives any late rows a chance to arrive before the check that the list
        // stayed empty.
        TestSupport.pass(100);
        assertEquals(0, count(topic.findViewById(R.id.recyclerView)));
    }

    @Test
    public void topicWithoutNetworkOnlySaysSo() {
        SpecialDetailActivity topic = openTopic(0, false);
        TestSupport.pass(1000);
        assertEquals("找不到网络了", TestSupport.lastToast());
        assertEquals(0, count(topic.findViewById(R.id.recyclerView)));
    }

    /** From the main screen's 专题 tab, taps the topic at the given row; offline before it opens if asked. */
    private static SpecialDetailActivity openTopic(int position, boolean online) {
        MainActivity main = TestSupport.startApp();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = topics(main);
        TestSupport.waitUntil("the topics", () -> count(list) >= 3);
        row(list, position).performClick();
        // Going offline only after the tap lets the topic list itself load, so only the detail
        // screen's request finds no network.
        if (!online) {
            TestSupport.offline();
        }
        return (SpecialDetailActivity) TestSupport.follow(main);
    }

    /**
     * This throws rather than returning null, so a missing topics page fails with a clear message.
     */
    private static RecyclerView topics(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SpecialFragment) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no 专题 page");
    }

    /**
     * A list with no adapter yet counts as zero rows, so wait conditions can poll before loading
     * finishes.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

}
