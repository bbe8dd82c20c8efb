/*
 * A title bar built on TextView: created inside an Activity it starts with that Activity's title,
 * and the setActionbarTitle overloads replace it afterward.
 */
package com.torlatec.framework.actionbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the screen's title until it is given another.
 */
public class ActionBar extends TextView {
    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            setText(((Activity) context).getTitle());
        }
    }

    /**
     * Takes a string resource id, not the text itself.
     */
    public void setActionbarTitle(int resId) {
        setText(resId);
    }

    public void setActionbarTitle(String title) {
        setText(title);
    }
}
