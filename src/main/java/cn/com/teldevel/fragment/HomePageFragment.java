/*
 * Hosts the home page's top tab strip. init binds views with ButterKnife, colours the header and
 * tabs by Config.STYLE, and records the selected page in the static DEFAULTFRAGMENT. initData
 * makes sure Config.CATEGORY is loaded, falling back to JSON cached in SharedPreferences. It
 * copies the categories to show into mList and gives that list to HomePageAdapter, which backs the
 * ViewPager that the TabLayout follows. onDestroyView releases the bindings made in init.
 */
package cn.com.teldevel.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.teldevel.R;
import cn.com.teldevel.activity.SearchActivity;
import cn.com.teldevel.adapter.HomePageAdapter;
import cn.com.teldevel.bean.CategoryBean;
import cn.com.teldevel.config.Config;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends LazyLoadBaseFragment{

    private HomePageAdapter adapter;

    /**
     * Static, so one value is shared by every instance; it starts at 0 and is rewritten on each
     * page selection.
     */
    public static int DEFAULTFRAGMENT = 0;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.rl_head_main)
    RelativeLayout rlHeadMain;
    /**
     * Set by ButterKnife.bind in init and released in onDestroyView, so init must run before the
     * view is destroyed.
     */
    Unbinder unbinder;
    EditText searchHead;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_homepage_main;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        //初始化
        init();
        //获取数据 设置Adapter
        initData();
    }


    /**
     * Binding has to come first, because the style code below uses the bound rlHeadMain and
     * tabLayout.
     */
    protected void init(){
        //绑定butterKnife
        unbinder = ButterKnife.bind(this, rootView);
        // 根据style 改变TabLayout颜色
        if (Config.STYLE.equals("red")){
            rlHeadMain.setBackgroundColor(getResources().getColor(R.color.homepage_head_red));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.homepage_head_red));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorWhite));
        } else if (Config.STYLE.equals("grey")){
            rlHeadMain.setBackgroundColor(getResources().getColor(R.color.homepage_head_grey));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.homepage_head_grey));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorWhite));
        }else{
            // Only the red and grey styles set a white tab indicator; the default style keeps the
            // TabLayout's own indicator colour.
            rlHeadMain.setBackgroundColor(getResources().getColor(R.color.homepage_head_default));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.homepage_head_default));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {


                DEFAULTFRAGMENT = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The cache is read only when Config.CATEGORY is empty; if nothing is cached either, mList
     * stays empty and the pager gets no pages.
     */
    protected void initData() {
        if(Config.CATEGORY.size() == 0)
        {
            getCategoryData();
        }
        // categoryList points at the same list object as Config.CATEGORY, not at a copy.
        categoryList = Config.CATEGORY;

        mList.clear();

        if (categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                // Categories titled 专题 or 快讯 are left out of the tabs; the rest keep their order.
                if (!categoryList.get(i).getTitle().equals("专题") && !categoryList.get(i).getTitle().equals("快讯")) {
                    mList.add(categoryList.get(i));
                }
            }
        }
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);

        //获取搜索edit
        searchHead = rootView.findViewById(R.id.search_head);
        searchHead.setHint("  请输入搜索关键词");
        searchHead.setTextSize(15);
        searchHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), SearchActivity.class);
                startActivity(mIntent);
            }
        });

        try{
            // The child fragment manager makes the page fragments children of this fragment. Any
            // exception is printed and leaves the pager without an adapter.
            adapter = new HomePageAdapter(this.getChildFragmentManager(), mList);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }catch (Exception e){
            System.out.println(e);
        }
    }

    /**
     * Category数据 (标题等等) categoryList
     */
    private List<CategoryBean> categoryList = new ArrayList<>();
    private List<CategoryBean> mList = new ArrayList<>();

    /**
     * 从本地存储读取Category模块数据到Config
     */
    private void getCategoryData() {
        // Reads the "data" preferences file; an empty "categoryJson" value means nothing is
        // cached, and Config.CATEGORY is then left unchanged.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        String categoryJson = sharedPreferences.getString("categoryJson","");
        if (!categoryJson.equals("")){
            Gson gson = new Gson();
            Type type = new TypeToken<List<CategoryBean>>() {
            }.getType();
            // The TypeToken gives Gson the generic list type, so the JSON array becomes a List of
            // CategoryBean.
            Config.CATEGORY = gson.fromJson(categoryJson,type);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views bound in init.
        unbinder.unbind();
    }
}
