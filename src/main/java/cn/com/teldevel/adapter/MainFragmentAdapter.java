/*
 * Supplies the four fixed pages of a fragment pager, creating a new fragment for each position
 * from 0 to 3.
 */
package cn.com.teldevel.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.teldevel.fragment.HomePageFragment;
import cn.com.teldevel.fragment.MeFragment;
import cn.com.teldevel.fragment.NewsFlashFragment;
import cn.com.teldevel.fragment.SpecialFragment;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    public MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions map as follows: 0 to HomePageFragment, 1 to SpecialFragment, 2 to
        // NewsFlashFragment and 3 to MeFragment. Any other position returns null.
        switch (position) {
            case 0:
                fragment = new HomePageFragment();
                break;

            case 1:
                fragment = new SpecialFragment();
                break;

            case 2:
                fragment = new NewsFlashFragment();
                break;

            case 3:
                fragment = new MeFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the switch cases in getItem, which cover exactly positions 0 to
        // 3.
        return 4;
    }

}
