/*
 * Binds the three magazine views into HomePageMagazineAdapter.ItemViewHolder and releases them.
 * The constructor throws if the inflated view lacks any of the ids, and this applies to the head
 * layout too, since it shares this holder. unbind nulls the target first, so a second call throws.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class HomePageMagazineAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private HomePageMagazineAdapter.ItemViewHolder target;

  public HomePageMagazineAdapter$ItemViewHolder_ViewBinding(HomePageMagazineAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.magazine_title = Utils.findRequiredViewAsType(source, R.id.magazine_title, "field 'magazine_title'", TextView.class);
    target.magazine_no = Utils.findRequiredViewAsType(source, R.id.magazine_no, "field 'magazine_no'", TextView.class);
    target.magazine_image = Utils.findRequiredViewAsType(source, R.id.magazine_image, "field 'magazine_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomePageMagazineAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magazine_title = null;
    target.magazine_no = null;
    target.magazine_image = null;
  }
}
