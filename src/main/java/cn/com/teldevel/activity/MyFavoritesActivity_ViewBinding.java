/*
 * Binds the views of a favorites screen onto fields of its activity and releases them again. The
 * constructor looks up each required view by id in a root view, casts it to the expected widget
 * type and stores it on the target. unbind clears the stored target first and then nulls every
 * bound field, so a second unbind throws instead of running twice.
 */
package cn.com.teldevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFavoritesActivity_ViewBinding implements Unbinder {
  private MyFavoritesActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content must already be set
   * when this runs.
   */
  public MyFavoritesActivity_ViewBinding(MyFavoritesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws with the quoted field name when the id is missing or has another
   * widget type, so a layout mismatch fails here rather than as a later null field.
   */
  public MyFavoritesActivity_ViewBinding(MyFavoritesActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mTvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_num, "field 'mTvSelectedNum'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mSelectAll = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'mSelectAll'", TextView.class);
    target.mLlBottomDialog = Utils.findRequiredViewAsType(source, R.id.ll_bottom_dialog, "field 'mLlBottomDialog'", LinearLayout.class);
    target.mBtnEditor = Utils.findRequiredViewAsType(source, R.id.btn_editor, "field 'mBtnEditor'", TextView.class);
    target.mGoBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'mGoBack'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing the field before nulling views turns the null check into a
    // one-shot guard.
    MyFavoritesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.mTvSelectedNum = null;
    target.mBtnDelete = null;
    target.mSelectAll = null;
    target.mLlBottomDialog = null;
    target.mBtnEditor = null;
    target.mGoBack = null;
  }
}
