package cn.com.teldevel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：默认显示 3 行，点击展开或收起，状态按位置保存在 SparseBooleanArray
 */
public class ExpandableTextView extends TextView {

    private static final int MAX_COLLAPSED_LINES = 3;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConvertText(final SparseBooleanArray state, final int position, String text) {
        setText(text);
        showState(state.get(position, false));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expanded = !state.get(position, false);
                state.put(position, expanded);
                showState(expanded);
            }
        });
    }

    private void showState(boolean expanded) {
        setMaxLines(expanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
    }
}
