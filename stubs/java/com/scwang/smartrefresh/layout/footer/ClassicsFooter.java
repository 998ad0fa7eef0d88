/*
 * A bare TextView, where the library's footer is a layout with arrow and progress icons beside its
 * text.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x ClassicsFooter, written from the app's calls
 * (new ClassicsFooter(context), setFinishDuration(int)): a text line below the list.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {
    private int mFinishDuration = 500;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    public ClassicsFooter setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartLoading() {
        setText("正在加载...");
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        setText(success ? "加载完成" : "加载失败");
        return mFinishDuration;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        if (noMoreData) {
            setText("没有更多数据了");
        }
    }
}
