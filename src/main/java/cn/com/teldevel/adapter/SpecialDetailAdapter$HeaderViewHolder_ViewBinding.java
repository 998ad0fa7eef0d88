/*
 * Looks up the four header views in the inflated banner row and assigns them to a
 * SpecialDetailAdapter.HeaderViewHolder, then clears them again on unbind.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

import com.youth.banner.Banner;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SpecialDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SpecialDetailAdapter.HeaderViewHolder target;

  public SpecialDetailAdapter$HeaderViewHolder_ViewBinding(
      SpecialDetailAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the header layout
    // must contain all four ids.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mTitle'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.news_des, "field 'mDes'", TextView.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_records, "field 'tagFlowLayout'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    SpecialDetailAdapter.HeaderViewHolder target = this.target;
    // A second unbind call fails here because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mTitle = null;
    target.mDes = null;
    target.tagFlowLayout = null;
  }
}
