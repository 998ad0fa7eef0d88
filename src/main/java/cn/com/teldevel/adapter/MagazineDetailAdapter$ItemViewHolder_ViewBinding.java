/*
 * Binds a news item holder to its layout by looking up the title, time and image views by id,
 * casting them and storing them in the holder. unbind nulls those fields and drops the holder. Any
 * later call to unbind throws IllegalStateException.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class MagazineDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MagazineDetailAdapter.ItemViewHolder target;

  public MagazineDetailAdapter$ItemViewHolder_ViewBinding(MagazineDetailAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
    target.imageV = Utils.findRequiredViewAsType(source, R.id.imageV, "field 'imageV'", ImageView.class);
  }

  @Override
  public void unbind() {
    MagazineDetailAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes the guard above fire on any repeat call.
    this.target = null;

    target.newsTitle = null;
    target.newsTime = null;
    target.imageV = null;
  }
}
