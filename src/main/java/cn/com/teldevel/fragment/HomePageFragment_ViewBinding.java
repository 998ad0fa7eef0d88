/*
 * Binds HomePageFragment's three annotated view fields for ButterKnife and clears them again. The
 * constructor looks up tab_layout, view_pager and rl_head_main in the given view, casts each one,
 * and fails if any is missing. unbind sets them back to null.
 */
package cn.com.teldevel.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

import com.google.android.material.tabs.TabLayout;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.rlHeadMain = Utils.findRequiredViewAsType(source, R.id.rl_head_main, "field 'rlHeadMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.rlHeadMain = null;
  }
}
