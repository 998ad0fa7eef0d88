/*
 * Binds and releases the banner view of the content adapter's header holder. The constructor looks
 * up R.id.banner in the inflated view. unbind clears the field, and a second unbind throws because
 * the target is already null.
 */
package cn.com.teldevel.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

import com.youth.banner.Banner;

public class HomePageContentAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private HomePageContentAdapter.HeaderViewHolder target;

  public HomePageContentAdapter$HeaderViewHolder_ViewBinding(HomePageContentAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
  }

  @Override
  public void unbind() {
    HomePageContentAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
  }
}
