package com.torlatec.framework.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ActionBar extends TextView {
    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF37474F);
        setTextColor(Color.WHITE);
        setTextSize(18);
    }

    public void setActionbarTitle(int resId) {
        setText(resId);
    }

    public void setActionbarTitle(String title) {
        setText(title);
    }
}
