/*
 * A generic list adapter that keeps its items in the caller's own list, inflates one row layout
 * per new view and leaves the binding to subclasses. getView creates a ViewHolder once for each
 * inflated row and stores it as the view's tag. On every call, recycled or not, it passes that
 * holder and the item at the position to fillContent.
 */
package com.torlatec.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    private final List<T> mDatas;
    private final int mLayoutId;

    public BaseAdapter(Context mContext, List<T> mDatas, int layoutId) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mLayoutId = layoutId;
    }

    public List<T> getItems() {
        return mDatas;
    }

    /**
     * Appends in place to the list given at construction, so that list must accept additions; a
     * null argument adds nothing.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            mDatas.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        fillContent((ViewHolder) convertView.getTag(), getItem(position));
        return convertView;
    }

    public abstract void fillContent(ViewHolder viewHolder, T item);
}
