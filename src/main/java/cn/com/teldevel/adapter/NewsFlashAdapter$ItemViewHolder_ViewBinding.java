package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;
import cn.com.teldevel.view.ExpandableTextView;

/**
 * Binds time, title, share icon and expandable text by id. findRequiredViewAsType throws if any is
 * absent or of another type.
 */
public class NewsFlashAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NewsFlashAdapter.ItemViewHolder target;

  public NewsFlashAdapter$ItemViewHolder_ViewBinding(NewsFlashAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.newsShare = Utils.findRequiredViewAsType(source, R.id.news_share, "field 'newsShare'", ImageView.class);
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expandTextView'", ExpandableTextView.class);
  }

  /**
   * Drops the view references. A repeated call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    NewsFlashAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTime = null;
    target.newsTitle = null;
    target.newsShare = null;
    target.expandTextView = null;
  }
}
