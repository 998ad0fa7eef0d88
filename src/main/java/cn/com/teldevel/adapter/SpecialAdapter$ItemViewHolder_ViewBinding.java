/*
 * Links an album list row to its holder by looking up its title and image views by id. unbind
 * nulls both fields again.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class SpecialAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SpecialAdapter.ItemViewHolder target;

  public SpecialAdapter$ItemViewHolder_ViewBinding(SpecialAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Throws when the id is absent or the view has a different class; the quoted name appears in
    // the error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imageV = Utils.findRequiredViewAsType(source, R.id.imageV, "field 'imageV'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpecialAdapter.ItemViewHolder target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imageV = null;
  }
}
