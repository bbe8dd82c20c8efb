/*
 * The ActionBar in its layout takes the activity's title when it is created, and initView adds
 * nothing, so subclasses differ only in class and label.
 */
package com.torlatec.goldeye.ui.activity;

import android.os.Bundle;

import com.torlatec.goldeye.R;
import com.torlatec.goldeye.ui.BaseActivity;

/**
 * Shows only its manifest label, in the action bar.
 */
public class PlainActivity extends BaseActivity {
    @Override
    public int onCreateResource() {
        return R.layout.activity_plain;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }
}
