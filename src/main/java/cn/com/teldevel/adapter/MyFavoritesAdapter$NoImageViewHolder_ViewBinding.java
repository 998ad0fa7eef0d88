/*
 * Finds the title, source, time and check-box views of a favorites row without a thumbnail, writes
 * them into the holder, and nulls them on unbind. Any id that is absent from the row view, or
 * bound to another view type, makes the constructor throw.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class MyFavoritesAdapter$NoImageViewHolder_ViewBinding implements Unbinder {
  private MyFavoritesAdapter.NoImageViewHolder target;

  public MyFavoritesAdapter$NoImageViewHolder_ViewBinding(MyFavoritesAdapter.NoImageViewHolder target,
      View source) {
    this.target = target;

    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.newsSource = Utils.findRequiredViewAsType(source, R.id.news_source, "field 'newsSource'", TextView.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyFavoritesAdapter.NoImageViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTitle = null;
    target.newsSource = null;
    target.newsTime = null;
    target.mCheckBox = null;
  }
}
