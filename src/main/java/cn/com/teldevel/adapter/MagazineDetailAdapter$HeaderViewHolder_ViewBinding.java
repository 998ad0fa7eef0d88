/*
 * Binds a magazine header holder to its layout by looking up the title, number and image views by
 * id, casting each to its expected type and storing it in the holder's fields.
 * findRequiredViewAsType throws when a view is missing or has the wrong type. unbind nulls those
 * fields and the target, and can succeed only once.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class MagazineDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private MagazineDetailAdapter.HeaderViewHolder target;

  public MagazineDetailAdapter$HeaderViewHolder_ViewBinding(MagazineDetailAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.magazine_title = Utils.findRequiredViewAsType(source, R.id.magazine_title, "field 'magazine_title'", TextView.class);
    target.magazine_no = Utils.findRequiredViewAsType(source, R.id.magazine_no, "field 'magazine_no'", TextView.class);
    target.magazine_image = Utils.findRequiredViewAsType(source, R.id.magazine_image, "field 'magazine_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    MagazineDetailAdapter.HeaderViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magazine_title = null;
    target.magazine_no = null;
    target.magazine_image = null;
  }
}
