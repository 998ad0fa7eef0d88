/*
 * Links a search result row that has a picture to its holder. It looks up the title, source, time
 * and image views by id inside the row's root view and stores each one in the holder's matching
 * field. unbind clears those fields again.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class SearchAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ItemViewHolder target;

  public SearchAdapter$ItemViewHolder_ViewBinding(SearchAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // class. The quoted field name goes into that error message.
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.newsSource = Utils.findRequiredViewAsType(source, R.id.news_source, "field 'newsSource'", TextView.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
    target.imageV = Utils.findRequiredViewAsType(source, R.id.imageV, "field 'imageV'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.ItemViewHolder target = this.target;
    // Only one unbind is allowed; a second call fails because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTitle = null;
    target.newsSource = null;
    target.newsTime = null;
    target.imageV = null;
  }
}
