/*
 * Drives the search screen against the stub news server in Robolectric. Setup opens the app, taps
 * the home tab's search box and keeps the started search activity and its result list in fields.
 * Each test then types a keyword through searchFor and clicks the search button. One test checks
 * that a known keyword yields two rows, that a tap during a data-set change starts nothing, and
 * that a later tap opens the article with its id and URL. The other test checks a blank keyword
 * and one with no match.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldevel.TestSupport;
import cn.com.teldevel.adapter.SearchAdapter;
import cn.com.teldevel.fragment.HomePageFragment;
import stubserver.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private NewsServer server;
    private SearchActivity search;
    private RecyclerView list;

    /** From the main screen, a tap on the home tab's search box. */
    @Before
    public void openSearch() {
        // The server handle is kept so that expected URLs can be built from its base address.
        server = TestSupport.server();
        MainActivity main = TestSupport.startApp();
        // The home fragment is found by its type among the main screen's fragments, not by tag or
        // position.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                f.getView().findViewById(R.id.search_head).performClick();
            }
        }
        search = (SearchActivity) TestSupport.follow(main);
        list = search.findViewById(R.id.recyclerView);
    }

    @Test
    public void keywordListsMatchingItemsThatOpen() {
        searchFor("人民币");
        // Both counts are awaited: the adapter count shows that the data arrived, and the child
        // count shows that rows were laid out, so getChildAt can be used.
        TestSupport.waitUntil("the results", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertTrue(list.getAdapter() instanceof SearchAdapter);
        // The expected date is one day before the run date, formatted as yyyy.MM.dd, so the
        // assertion follows the stub item's date relative to now.
        String today = java.time.LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        assertEquals("人民币汇率保持基本稳定\n财经网\n" + today + "\n", TestSupport.text(list.getChildAt(0)));
        assertTrue(TestSupport.text(list.getChildAt(1)).startsWith("数字人民币试点范围扩大\n"));
        // a tap while the list is being updated opens nothing
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(1).performClick();
        TestSupport.settle();
        assertNull(shadowOf(search).getNextStartedActivity());
        list.getChildAt(0).performClick();
        TestSupport.waitUntil("the article", () -> shadowOf(search).peekNextStartedActivity() != null);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(113, open.getIntExtra("contentid", 0));
        assertEquals(server.base() + "/item/113.json", open.getStringExtra("url"));
    }

    @Test
    public void emptyKeywordListsNothingAndNoMatchSaysSo() {
        searchFor("  ");
        TestSupport.pass(1000);
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(TestSupport.lastToast());

        searchFor("不存在的词");
        TestSupport.waitUntil("the notice", () -> "暂无相关新闻！".equals(TestSupport.lastToast()));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private void searchFor(String keyword) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
        search.findViewById(R.id.search_btn).performClick();
    }
}
