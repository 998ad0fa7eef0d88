/*
 * Turns a list of categories into ViewPager pages, one fragment per category. Each page gets a
 * Bundle with the category's title, url, type and subcategory list. A category titled exactly 杂志
 * becomes a magazine fragment, and any other becomes a content fragment. Tab titles come from the
 * same list, cut to six characters.
 */
package cn.com.teldevel.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.teldevel.bean.CategoryBean;
import cn.com.teldevel.bean.SubcatBean;
import cn.com.teldevel.fragment.HomePageContentFragment;
import cn.com.teldevel.fragment.HomePageMagazineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页viewPage
 **/
public class HomePageAdapter extends FragmentPagerAdapter {
    private List<CategoryBean> categoryList;
    /**
     * Scratch holder for the current category's subcategories, refilled on every getItem call.
     */
    private List<SubcatBean> subcatList;

    public HomePageAdapter(FragmentManager fm, List<CategoryBean> categoryList) {
        super(fm);
        this.categoryList = categoryList;
    }


    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        subcatList = categoryList.get(position).getSubcatList();
        bundle.putString("title", categoryList.get(position).getTitle());
        bundle.putString("url", categoryList.get(position).getUrl());
        bundle.putInt("type", categoryList.get(position).getType());
        // The cast needs the bean list to be an ArrayList of Parcelable items.
        bundle.putParcelableArrayList("subcatList", (ArrayList<? extends Parcelable>) subcatList);
        if (categoryList.get(position).getTitle().equals("杂志")) {
            HomePageMagazineFragment pageMagazineFragment = new HomePageMagazineFragment();
            pageMagazineFragment.setArguments(bundle);
            return pageMagazineFragment;
        } else {
            HomePageContentFragment pageFragment = new HomePageContentFragment();
            pageFragment.setArguments(bundle);

            return pageFragment;
        }

    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = categoryList.get(position).getTitle();
        // A null title shows as empty, and a title longer than six characters is cut, so
        // 'ABCDEFGH' becomes 'ABCDEF...'.
        if (title == null) {
            title = "";
        } else if (title.length() > 6) {
            title = title.substring(0, 6) + "...";
        }
        return title;
    }

}
