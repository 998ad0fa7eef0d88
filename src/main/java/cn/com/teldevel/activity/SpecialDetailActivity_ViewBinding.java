/*
 * Assigns the two @BindView fields of SpecialDetailActivity by looking up their ids under a source
 * view and clears them again in unbind. The single-argument constructor uses the activity's window
 * decor view as the source. findRequiredViewAsType receives a field description for its error when
 * a view is missing or has the wrong type.
 */
package cn.com.teldevel.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SpecialDetailActivity_ViewBinding implements Unbinder {
    private SpecialDetailActivity target;

    public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source,R.id.recyclerView,"field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SpecialDetailActivity target = this.target;
        // target is set to null on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
