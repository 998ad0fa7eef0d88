/*
 * Binds and unbinds the single category label of SpecialDetailAdapter.CategoryViewHolder. The
 * constructor looks up the news_title view in the inflated row and stores it on the holder. unbind
 * clears both that field and the stored target.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class SpecialDetailAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private SpecialDetailAdapter.CategoryViewHolder target;

  public SpecialDetailAdapter$CategoryViewHolder_ViewBinding(
      SpecialDetailAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    target.category = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'category'", TextView.class);
  }

  @Override
  public void unbind() {
    SpecialDetailAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.category = null;
  }
}
