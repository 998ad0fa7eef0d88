/*
 * Hosts four swipe pages under a tab bar, names the tabs from TITLES, and opens the page given by
 * the "index" extra. This happens both when the activity is created and when an existing instance
 * receives a new intent. Font scale comes from BaseActivity.
 */
package cn.com.teldevel.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.teldevel.adapter.MainFragmentAdapter;
import cn.com.teldevel.tool.ViewPagerSlide;

import com.google.android.material.tabs.TabLayout;

/**
 * 主页面：首页、专题、快讯、我的
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPagerSlide viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private static final String[] TITLES = {"首页", "专题", "快讯", "我的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager());
        // Keeping count minus one pages off-screen keeps every page alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter, so the titles can only be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        // MainFragmentAdapter 没有页面标题，这里设置
        for (int i = 0; i < TITLES.length; i++) {
            // getTabAt returns null when the adapter has fewer pages than TITLES, so the adapter
            // needs at least four pages.
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
        showPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        showPage(intent);
    }

    //"index" 选择页面，3 为我的
    private void showPage(Intent intent) {
        // A missing extra gives -1, and the range check below rejects it. For example, index 3
        // selects the fourth tab, while 4 or -1 leaves the current page as it is.
        int index = intent.getIntExtra("index", -1);
        if (index >= 0 && index < TITLES.length) {
            // Passing false switches page without the scroll animation.
            viewPager.setCurrentItem(index, false);
        }
    }
}
