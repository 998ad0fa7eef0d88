/*
 * Connects MagazineDetailActivity's recyclerView field to the view with id recyclerView and
 * disconnects it again. The one-argument constructor searches the activity window's decor view,
 * and findRequiredViewAsType fails if the view is missing or of another type. unbind nulls the
 * field and throws IllegalStateException if called a second time.
 */
package cn.com.teldevel.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldevel.R;

public class MagazineDetailActivity_ViewBinding implements Unbinder {
    private MagazineDetailActivity target;

    public MagazineDetailActivity_ViewBinding(MagazineDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MagazineDetailActivity_ViewBinding(MagazineDetailActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MagazineDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
