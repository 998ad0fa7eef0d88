/*
 * Inflates the layout named by getLayoutRes without attaching it to the container, then passes the
 * view to initView, which stores it in rootView. Subclasses supply the layout and may extend
 * initView.
 */
package cn.com.teldevel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 页面基类：加载 getLayoutRes() 布局后交给 initView
 */
public abstract class LazyLoadBaseFragment extends Fragment {

    protected View rootView;

    protected abstract int getLayoutRes();

    /**
     * Subclasses that override this must call super, or rootView stays null.
     */
    protected void initView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching to the fragment manager; attaching here as well would add the
        // view twice.
        View view = inflater.inflate(getLayoutRes(), container, false);
        initView(view);
        return view;
    }
}
