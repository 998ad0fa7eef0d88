/*
 * Binds the subcategory TabLayout into the content adapter's subcat holder and releases it on
 * unbind. A missing R.id.sub_tablayout makes the constructor throw. unbind may run only once,
 * since it nulls the target and rejects a second call.
 */
package cn.com.teldevel.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

import com.google.android.material.tabs.TabLayout;

public class HomePageContentAdapter$SubcatViewHolder_ViewBinding implements Unbinder {
  private HomePageContentAdapter.SubcatViewHolder target;

  public HomePageContentAdapter$SubcatViewHolder_ViewBinding(HomePageContentAdapter.SubcatViewHolder target,
      View source) {
    this.target = target;

    target.sub_tablayout = Utils.findRequiredViewAsType(source, R.id.sub_tablayout, "field 'sub_tablayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HomePageContentAdapter.SubcatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sub_tablayout = null;
  }
}
