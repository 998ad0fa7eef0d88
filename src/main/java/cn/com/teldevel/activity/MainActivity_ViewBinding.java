/*
 * Connects MainActivity's viewPager (a ViewPagerSlide) and tabLayout fields to the views with ids
 * view_pager and tab_layout. The one-argument constructor searches the window's decor view; the
 * two-argument form takes any root view, and lookup fails if either view is missing or of another
 * type. unbind nulls both fields and throws IllegalStateException if called twice.
 */
package cn.com.teldevel.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;
import cn.com.teldevel.tool.ViewPagerSlide;

import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPagerSlide.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
    }
}
