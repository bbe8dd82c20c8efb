/*
 * A status line that swaps places with a bound content view. bindView shows the loading text at
 * once, showEmptyView shows the empty text, and success hides this view and shows the content.
 */
package com.torlatec.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class GlobalLoadAndEmptyView extends TextView {
    private View mContentView;

    public GlobalLoadAndEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View contentView) {
        // Must run before the other calls, since they all touch mContentView.
        mContentView = contentView;
        show("加载中...");
    }

    public void showEmptyView() {
        show("暂无数据");
    }

    public void success() {
        setVisibility(GONE);
        mContentView.setVisibility(VISIBLE);
    }

    private void show(String text) {
        setText(text);
        setVisibility(VISIBLE);
        mContentView.setVisibility(GONE);
    }
}
