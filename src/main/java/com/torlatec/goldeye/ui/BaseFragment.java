/*
 * Base for fragments that inflate, inject and then call initView in the same order as
 * BaseActivity, with an optional loading dialog. The fragment stays registered on EventBus from
 * onCreate to onDestroy. Every VolleyError that RequestManager posts in that time closes its
 * loading dialog.
 */
package com.torlatec.goldeye.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.torlatec.framework.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private ProgressDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(onCreateResource(), container, false);
        ViewUtils.inject(this, view);
        // Set before initView so that subclasses can use it there.
        mContext = getActivity();
        initView(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public abstract int onCreateResource();

    public abstract void initView(Bundle savedInstanceState);

    public void showLoadingDialog(String message) {
        mLoadingDialog = ProgressDialog.show(getActivity(), null, message);
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog is shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Reacts to any request's failure, not only to requests this fragment made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VolleyError volleyError) {
        dismissLoadingDialog();
    }
}
