/*
 * Fills a page-name holder's single text field from the view with id page_name, and clears it on
 * unbind. Unbinding twice throws because the first call sets the target to null.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class MagazineDetailAdapter$PageNameViewHolder_ViewBinding implements Unbinder {
  private MagazineDetailAdapter.PageNameViewHolder target;

  public MagazineDetailAdapter$PageNameViewHolder_ViewBinding(MagazineDetailAdapter.PageNameViewHolder target,
      View source) {
    this.target = target;

    target.pageName = Utils.findRequiredViewAsType(source, R.id.page_name, "field 'pageName'", TextView.class);
  }

  @Override
  public void unbind() {
    MagazineDetailAdapter.PageNameViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageName = null;
  }
}
