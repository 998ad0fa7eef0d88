/*
 * Links a text-only search result row to its holder. It looks up the title, source and time views
 * by id in the row's root view, and unbind sets those fields back to null.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class SearchAdapter$NoImageViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.NoImageViewHolder target;

  public SearchAdapter$NoImageViewHolder_ViewBinding(SearchAdapter.NoImageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the layout lacks the id or holds another view class, naming the
    // field in the message.
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.newsSource = Utils.findRequiredViewAsType(source, R.id.news_source, "field 'newsSource'", TextView.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.NoImageViewHolder target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTitle = null;
    target.newsSource = null;
    target.newsTime = null;
  }
}
