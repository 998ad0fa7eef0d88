/*
 * Looks up the five views of a favorites row that has a thumbnail and stores them in the holder's
 * fields, then clears them again on unbind. The constructor must be given the row's root view.
 * Each lookup throws if the id is missing or the view has a different type, and the message names
 * the field.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class MyFavoritesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MyFavoritesAdapter.ItemViewHolder target;

  public MyFavoritesAdapter$ItemViewHolder_ViewBinding(MyFavoritesAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.newsSource = Utils.findRequiredViewAsType(source, R.id.news_source, "field 'newsSource'", TextView.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
    target.imageV = Utils.findRequiredViewAsType(source, R.id.imageV, "field 'imageV'", ImageView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyFavoritesAdapter.ItemViewHolder target = this.target;
    // Unbinding twice is rejected: the first call nulls target, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTitle = null;
    target.newsSource = null;
    target.newsTime = null;
    target.imageV = null;
    target.mCheckBox = null;
  }
}
