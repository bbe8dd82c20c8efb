/*
 * Base for screens that name their layout in onCreateResource. onCreate sets that layout, injects
 * the @ViewInject fields from the decor view, and only then calls initView, so initView can use
 * those fields.
 */
package com.torlatec.goldeye.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;

public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(onCreateResource());
        ViewUtils.inject(this, getWindow().getDecorView());
        initView(savedInstanceState);
    }

    public abstract int onCreateResource();

    public abstract void initView(Bundle savedInstanceState);
}
