/*
 * Wires the eight views of the content adapter's news row into its item holder and later releases
 * them. The constructor looks up each id in the row view and casts it to the declared type.
 * ButterKnife's required lookup fails with an exception naming the field if an id is absent.
 * unbind nulls the stored target first, so calling it twice throws.
 */
package cn.com.teldevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;
import cn.jzvd.JzvdStd;

public class HomePageContentAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private HomePageContentAdapter.ItemViewHolder target;

  public HomePageContentAdapter$ItemViewHolder_ViewBinding(HomePageContentAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The string argument only labels the field in the error raised when the view is missing.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_content_left, "field 'relativeLayout'", RelativeLayout.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.jzVideo = Utils.findRequiredViewAsType(source, R.id.jz_Video, "field 'jzVideo'", JzvdStd.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.newsSource = Utils.findRequiredViewAsType(source, R.id.news_source, "field 'newsSource'", TextView.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
    target.imageV = Utils.findRequiredViewAsType(source, R.id.imageV, "field 'imageV'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomePageContentAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what lets the null check above catch a repeated
    // unbind.
    this.target = null;

    target.relativeLayout = null;
    target.ll_video = null;
    target.jzVideo = null;
    target.videoTitle = null;
    target.newsTitle = null;
    target.newsSource = null;
    target.newsTime = null;
    target.imageV = null;
  }
}
