/*
 * Wraps one row's root view so that BaseAdapter subclasses can set its children by id; each call
 * searches the row again with findViewById.
 */
package com.torlatec.framework.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public View getView(int id) {
        return mConvertView.findViewById(id);
    }

    /**
     * The id must name a TextView in the row, or the cast throws.
     */
    public void setTextViewContent(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setImageViewContent(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }
}
