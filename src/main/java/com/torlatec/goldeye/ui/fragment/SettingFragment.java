/*
 * Builds the settings screen: it shows rows, measures the cache size and reports the installed
 * version, and sends each row click through onClick to another screen or to a dialog. The
 * clear-cache dialog cleans the cache after a one-second delay and shows the new size. The logout
 * dialog calls LoginManager, and when its result comes back, callBack clears local login state and
 * opens the login screen. The version row sends a request, and versionCallBack compares the server
 * version with the installed one.
 */
package com.torlatec.goldeye.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.torlatec.framework.actionbar.ActionBar;
import com.torlatec.framework.dialog.CommonDialogFragment;
import com.torlatec.framework.update.UpdateAgent;
import com.torlatec.framework.update.UpdateResponse;
import com.torlatec.framework.utils.CacheUtils;
import com.torlatec.framework.utils.PreferenceUtils;
import com.torlatec.framework.utils.ToastUtils;
import com.torlatec.framework.volley.CallBack;
import com.torlatec.framework.volley.RequestManager;
import com.torlatec.goldeye.R;
import com.torlatec.goldeye.bizz.LoginManager;
import com.torlatec.goldeye.ui.BaseApplication;
import com.torlatec.goldeye.ui.BaseFragment;
import com.torlatec.goldeye.ui.activity.AlarmListActivity;
import com.torlatec.goldeye.ui.activity.FeedBackActivity;
import com.torlatec.goldeye.ui.activity.InstitutionsSettingActivity;
import com.torlatec.goldeye.ui.activity.JpushSetActivity;
import com.torlatec.goldeye.ui.activity.LoginActivity;
import com.torlatec.goldeye.ui.activity.ProductConsumpInfoListActivity;

public class SettingFragment extends BaseFragment implements View.OnClickListener{
	@ViewInject(R.id.actionbar)
	ActionBar mActionBar;
	@ViewInject(R.id.rlayout_setting_product)
	RelativeLayout mProductRlayout;
	@ViewInject(R.id.rlayout_setting_warninfo)
	RelativeLayout mWarnInfoRlayout;
	@ViewInject(R.id.rlayout_setting_institionsinfo)
	RelativeLayout mInstitionsRlayout;
	@ViewInject(R.id.view_setting_institionsinfo)
	View mInstitionsView;
	@ViewInject(R.id.rlayout_setting_push)
	RelativeLayout mSettingPushRlayout;
	@ViewInject(R.id.rlayout_setting_clear)
	RelativeLayout mClearRlayout;
	@ViewInject(R.id.rlayout_setting_version)
	RelativeLayout mVersionRlayout;
	@ViewInject(R.id.btn_setting_logout)
	Button mLogoutBtn;
	@ViewInject(R.id.product_line)
	View mProductLine;
	@ViewInject(R.id.txt_setting_version)
	TextView mVersionTxt;
	@ViewInject(R.id.txt_cache_size)
	TextView mCacheSizeTxt;
	@ViewInject(R.id.rlayout_feedback)
	RelativeLayout mFeedBackRlayout;
	
	
	/**
	 * Last measured cache size, shown with an "M" suffix. It is set in initView and measured again
	 * after each clean.
	 */
	double mCacheSize;
	
	
	@Override
	public int onCreateResource() {
		return R.layout.fragment_setting;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// The product row is shown and wired only for a non-public organization. Otherwise it
		// keeps the layout's own visibility and gets no listener, so its case in onClick is not
		// reached from this row.
		if(!LoginManager.getInstance().isPublicOrg()){
			mProductLine.setVisibility(View.VISIBLE);
			mProductRlayout.setVisibility(View.VISIBLE);
			mProductRlayout.setOnClickListener(this);
		}
		mActionBar.setActionbarTitle("设置");
		mWarnInfoRlayout.setOnClickListener(this);
		mSettingPushRlayout.setOnClickListener(this);
		mClearRlayout.setOnClickListener(this);
		mVersionRlayout.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);
		
		// The size is measured on the calling thread while the view is built.
		mCacheSize = CacheUtils.getAccurateDirSize(mContext);
		mCacheSizeTxt.setText(mCacheSize + "M");
		mVersionTxt.setText("V" + BaseApplication.getVersion());
		mInstitionsRlayout.setOnClickListener(this);
		mFeedBackRlayout.setOnClickListener(this);
		
		setInstitons();
	}
	
	
	/**
	 * Shows the institutions row and its divider only when the stored "style" preference is "2". A
	 * missing preference falls back to "", so the row keeps its layout visibility. Its click
	 * listener is attached in initView either way.
	 */
	private void setInstitons() {
		String style = PreferenceUtils.getString(getActivity(), "style", "");
		if(style.equals("2")){
			mInstitionsRlayout.setVisibility(View.VISIBLE);
			mInstitionsView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		// Each case matches one row id from the injected fields. Unknown ids fall through to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.rlayout_setting_product://产品信息管理
			startActivity(new Intent(mContext, ProductConsumpInfoListActivity.class));
			break;
		case R.id.rlayout_setting_warninfo://报警信息管理
			startActivity(new Intent(mContext, AlarmListActivity.class));
			break;
		case R.id.rlayout_setting_institionsinfo://机构信息管理
			startActivity(new Intent(mContext, InstitutionsSettingActivity.class));
			break;
		case R.id.rlayout_setting_push://推送设置
			startActivity(new Intent(mContext, JpushSetActivity.class));
			break;
		case R.id.rlayout_setting_clear://清除缓存
			clearDialog();
			break;
		case R.id.rlayout_setting_version://版本更新
			// The response is parsed as UpdateResponse and handed to versionCallBack. Nothing runs
			// here after the request is sent.
			RequestManager.request("http://m.example/mobile/setting/getVersion.json", null, UpdateResponse.class, versionCallBack);
			break;
		case R.id.rlayout_feedback://意见反馈
			startActivity(new Intent(mContext, FeedBackActivity.class));
			break;
		case R.id.btn_setting_logout://退出登录
			exitDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 清除缓存dialog
	 */
	private void clearDialog() {
		// Only the positive button gets a listener, so the cancel button just closes the dialog.
		CommonDialogFragment dialogFragment = CommonDialogFragment
				.newInstance("提示", "确认要清除所有缓存吗？",
						new String[] { "确认", "取消" });
		dialogFragment
				.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showLoadingDialog("正在清除...");
						// The Handler is created inside the click callback, so handleMessage runs
						// on that thread's looper once the 1000 ms delay has passed. The loading
						// dialog stays up for at least that long. The clean and the new
						// measurement then run on that same thread.
						new Handler() {
							public void handleMessage(Message msg) {
								CacheUtils.clean(mContext);
								// The size is measured again instead of being set to zero, so any
								// data left after the clean is still counted.
								mCacheSize = CacheUtils.getAccurateDirSize(mContext);
								mCacheSizeTxt.setText(mCacheSize + "M");
								dismissLoadingDialog();
								ToastUtils.showToast(mContext, "清除完成");
							};
						}.sendEmptyMessageDelayed(0, 1000);
					}
				});
		dialogFragment.show(getFragmentManager(), "dialog");
	}
	
	
	/**
	 * 退出dialog
	 */
	private void exitDialog() {
		CommonDialogFragment dialogFragment = CommonDialogFragment
				.newInstance("提示", "您确认退出登录吗？",
						new String[] { "确认", "取消" });
		dialogFragment
				.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Nothing is cleared here. The local cleanup happens only when
						// LoginManager invokes callBack.
						LoginManager.getInstance().logout(callBack);
					}
				});
		dialogFragment.show(getFragmentManager(), "dialog");
	}
	
	/**
	 * Clears the cookie and all notifications, then starts LoginActivity and finishes the host.
	 * The cast needs mContext to be an Activity.
	 */
	private CallBack callBack = new CallBack() {

		@Override
		public void callBack(Object data) {
			LoginManager.getInstance().removeCookie();
			BaseApplication.removeAllNotification();
			startActivity(new Intent(mContext, LoginActivity.class));
			((Activity) mContext).finish();
		}
	};
	
	
	private CallBack<UpdateResponse> versionCallBack = new CallBack<UpdateResponse>() {
		@Override
		public void callBack(UpdateResponse response) {
			// An empty or null version from the server is ignored with no message to the user.
			if (!TextUtils.isEmpty(response.getVersion())) {
				String mVersion = BaseApplication.getVersion();
				// A positive result from comparing the server version with the installed one opens
				// the update dialog. Zero or a negative result shows the "already latest" toast.
				if (UpdateAgent.compareVersion(response.getVersion(), mVersion) > 0) {
					UpdateAgent mAgent = new UpdateAgent(mContext);
					mAgent.showUpdateDialog(response);
				} else {
					ToastUtils.showToast(mContext, "您已经更新到最新版本了");
				}
			}
		}
	};
	
	
	
}
