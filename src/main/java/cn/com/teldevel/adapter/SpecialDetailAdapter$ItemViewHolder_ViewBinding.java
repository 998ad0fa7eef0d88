/*
 * Attaches the title text and thumbnail image of a news row to a
 * SpecialDetailAdapter.ItemViewHolder when it is built, and releases both references on unbind.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class SpecialDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SpecialDetailAdapter.ItemViewHolder target;

  public SpecialDetailAdapter$ItemViewHolder_ViewBinding(SpecialDetailAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.news_title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'news_title'", TextView.class);
    target.imageV = Utils.findRequiredViewAsType(source, R.id.imageV, "field 'imageV'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpecialDetailAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above and
    // throws instead of clearing twice.
    this.target = null;

    target.news_title = null;
    target.imageV = null;
  }
}
