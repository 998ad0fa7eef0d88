package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

/**
 * Binds the header's date label. A missing or mistyped view makes the lookup throw.
 */
public class NewsFlashAdapter$ViewHolderH_ViewBinding implements Unbinder {
  private NewsFlashAdapter.ViewHolderH target;

  public NewsFlashAdapter$ViewHolderH_ViewBinding(NewsFlashAdapter.ViewHolderH target, View source) {
    this.target = target;

    target.newsDateTitle = Utils.findRequiredViewAsType(source, R.id.news_date_title, "field 'newsDateTitle'", TextView.class);
  }

  /**
   * Clears the label reference. Calling twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    NewsFlashAdapter.ViewHolderH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsDateTitle = null;
  }
}
