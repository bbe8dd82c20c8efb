/*
 * A tab page on the shared plain layout. initView runs after injection and replaces whatever title
 * the ActionBar took on creation with 能耗.
 */
package com.torlatec.goldeye.ui.fragment;

import android.os.Bundle;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.torlatec.framework.actionbar.ActionBar;
import com.torlatec.goldeye.R;
import com.torlatec.goldeye.ui.BaseFragment;

public class EnergyFragment extends BaseFragment {
    @ViewInject(R.id.actionbar)
    ActionBar mActionBar;

    @Override
    public int onCreateResource() {
        return R.layout.activity_plain;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mActionBar.setActionbarTitle("能耗");
    }
}
