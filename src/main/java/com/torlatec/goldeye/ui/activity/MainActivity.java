/*
 * Main screen with four bottom tabs, each backed by a fragment held in one container. A tab click
 * resets every tab's icon and colour. setSelect then hides all created fragments in one
 * transaction, either adds the chosen one under a tag equal to its index or shows the existing
 * one, and highlights that tab. On start it logs the push registration id and asks the server for
 * its version, offering an update dialog when the server's is newer. A second back press within
 * two seconds closes the screen.
 */
package com.torlatec.goldeye.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.torlatec.framework.update.UpdateAgent;
import com.torlatec.framework.update.UpdateConfig;
import com.torlatec.framework.update.UpdateResponse;
import com.torlatec.framework.utils.ToastUtils;
import com.torlatec.framework.volley.CallBack;
import com.torlatec.framework.volley.RequestManager;
import com.torlatec.goldeye.R;
import com.torlatec.goldeye.ui.BaseActivity;
import com.torlatec.goldeye.ui.BaseApplication;
import com.torlatec.goldeye.ui.fragment.AlarmThresholdListFragment;
import com.torlatec.goldeye.ui.fragment.EnergyFragment;
import com.torlatec.goldeye.ui.fragment.FunctionFragment;
import com.torlatec.goldeye.ui.fragment.SettingFragment;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tab containers, icons and labels injected from activity_main; the fz views belong to the
     * alarm threshold tab, index 2.
     */
    @ViewInject(R.id.llayout_energy)
    LinearLayout mTabEnergyLlayout;

    @ViewInject(R.id.llayout_function)
    LinearLayout mTabFunctionLlayout;

    @ViewInject(R.id.llayout_fz)
    LinearLayout llayout_fz;

    @ViewInject(R.id.llayout_setting)
    LinearLayout mTabSettingLlayout;

    @ViewInject(R.id.img_fz)
    ImageView img_fz;

    @ViewInject(R.id.txt_fz)
    TextView txt_fz;

    @ViewInject(R.id.img_energy)
    ImageView mEnergyImg;

    @ViewInject(R.id.img_function)
    ImageView mFunctionImg;

    @ViewInject(R.id.img_setting)
    ImageView mSettingImg;

    @ViewInject(R.id.txt_energy)
    TextView mEnergyTxt;

    @ViewInject(R.id.txt_function)
    TextView mFunctionTxt;

    @ViewInject(R.id.txt_setting)
    TextView mSettingTxt;

    /**
     * Each fragment stays null until its tab is first chosen or it is found by tag after
     * recreation; hideFragment and setSelect take null to mean not yet added.
     */
    private EnergyFragment energyFragment;// 图1Fragment
    private FunctionFragment functionFragment;// 图2Fragment
    private SettingFragment settingFragment;// 图3Fragment
    private AlarmThresholdListFragment alarmThresholdListFragment ;

    @Override
    public int onCreateResource() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Opens on the energy tab. resetTab is not called here, so the other tabs keep the icons
        // and colours from the layout. Tabs restored after a recreation are found by their tags.
        FragmentManager fm = getSupportFragmentManager();
        // Tags "0" to "3" are the same indices setSelect uses when adding, so fragments the
        // manager kept across recreation are found again instead of being added a second time.
        energyFragment = (EnergyFragment) fm.findFragmentByTag("0");
        functionFragment = (FunctionFragment) fm.findFragmentByTag("1");
        alarmThresholdListFragment = (AlarmThresholdListFragment) fm.findFragmentByTag("2");
        settingFragment = (SettingFragment) fm.findFragmentByTag("3");
        setSelect(0);
        llayout_fz.setOnClickListener(this);
        mTabEnergyLlayout.setOnClickListener(this);
        mTabFunctionLlayout.setOnClickListener(this);
        mTabSettingLlayout.setOnClickListener(this);

        String registrationID = JPushInterface.getRegistrationID(this);
        Log.i("JIGUANG","registrationID:"+registrationID);
        // No parameters are sent and versionCallBack handles the reply; the same address string is
        // the key cancelled in onDestroy.
        RequestManager.request("http://m.example/mobile/setting/getVersion.json", null, UpdateResponse.class, versionCallBack);
    }

    @Override
    protected void onDestroy() {
        // Cancels the version request before teardown so its reply is not handed to
        // versionCallBack after the screen is gone.
        RequestManager.cancelAll("http://m.example/mobile/setting/getVersion.json");
        super.onDestroy();
    }

    /**
     * 切换到指定标签页并高亮对应的标签
     */
    private void setSelect(int i) {
        // 开启一个Fragment事务
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragment(transaction);
        // Only indices 0 to 3 are handled; any other value commits a transaction that just hides
        // every fragment.
        switch (i) {
            case 0:
                // The first visit adds the fragment, which is visible once added, with its index
                // as tag; later visits only show it, so its state is kept.
                if (energyFragment == null) {
                    energyFragment = new EnergyFragment();
                    transaction.add(R.id.id_content, energyFragment, "0");
                } else {
                    transaction.show(energyFragment);
                }
                mEnergyImg.setImageResource(R.mipmap.ic_tab_energy_pressed);
                mEnergyTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
                if (functionFragment == null) {
                    functionFragment = new FunctionFragment();
                    transaction.add(R.id.id_content, functionFragment, "1");
                } else {
                    transaction.show(functionFragment);
                }
                mFunctionImg.setImageResource(R.mipmap.ic_tab_function_pressed);
                mFunctionTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                if (alarmThresholdListFragment == null) {
                    alarmThresholdListFragment = new AlarmThresholdListFragment();
                    transaction.add(R.id.id_content, alarmThresholdListFragment, "2");
                } else {
                    transaction.show(alarmThresholdListFragment);
                }
                // Index 2 is the alarm threshold tab and uses the fz views with the tongji icons.
                img_fz.setImageResource(R.mipmap.ic_tab_tongji_h);
                txt_fz.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

            case 3:
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    transaction.add(R.id.id_content, settingFragment, "3");
                } else {
                    transaction.show(settingFragment);
                }
                mSettingImg.setImageResource(R.mipmap.ic_tab_setting_pressed);
                mSettingTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
        // The hides and the add or show go through this one commit, so the swap is applied
        // together.
        transaction.commit();
    }

    //隐藏fragment。
    private void hideFragment(FragmentTransaction transaction) {
        // Hides every fragment created so far, including the one about to be shown; the later show
        // in the same transaction wins over this hide.
        if (energyFragment != null) {
            transaction.hide(energyFragment);
        }
        if (functionFragment != null) {
            transaction.hide(functionFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
        if (alarmThresholdListFragment != null) {
            transaction.hide(alarmThresholdListFragment);
        }
    }

    //把选项都重置
    private void resetTab() {
        // Restores the normal icons and white text on all four tabs; setSelect then highlights
        // just one.
        mEnergyImg.setImageResource(R.mipmap.ic_tab_energy_normal);
        mEnergyTxt.setTextColor(getResources().getColor(R.color.white));
        mFunctionImg.setImageResource(R.mipmap.ic_tab_function_normal);
        mFunctionTxt.setTextColor(getResources().getColor(R.color.white));
        mSettingImg.setImageResource(R.mipmap.ic_tab_setting_normal);
        mSettingTxt.setTextColor(getResources().getColor(R.color.white));
        img_fz.setImageResource(R.mipmap.ic_tab_tongji);
        txt_fz.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        // Resetting first leaves exactly one tab highlighted after setSelect; an unknown id leaves
        // all tabs unhighlighted and the current fragment still shown.
        resetTab();
        switch (v.getId()) {

            case R.id.llayout_energy:
                setSelect(0);
                break;
            case R.id.llayout_function:
                setSelect(1);
                break;

            case R.id.llayout_fz:
                setSelect(2);
                break;

            case R.id.llayout_setting:
                setSelect(3);
                break;
            default:
                break;
        }

    }

    /**
     * Compares versions as numbers, part by part, so "1.10" is newer than "1.9" and the dialog is
     * shown. An empty server version skips the check.
     */
    private CallBack<UpdateResponse> versionCallBack = new CallBack<UpdateResponse>() {
        @Override
        public void callBack(UpdateResponse response) {
            // Skipped when the server version is null or empty; otherwise the dialog appears only
            // when compareVersion reports the server version as greater, so an equal or older
            // version does nothing.
            if (!TextUtils.isEmpty(response.getVersion())) {
                String localVersion = BaseApplication.getVersion();
                if (UpdateAgent.compareVersion(response.getVersion(), localVersion) > 0) {
                    UpdateConfig config = new UpdateConfig();
                    // Only the exact string "1" makes the update mandatory; null or any other
                    // value gives an optional update.
                    config.setUpdateForce(TextUtils.equals(response.getImpose_update(), "1"));
                    UpdateAgent agent = new UpdateAgent(mContext, config);
                    agent.showUpdateDialog(response);
                }
            }
        }
    };

    /**
     * Time of the last back press that showed the hint; starting at 0 means the first press always
     * shows it.
     */
    private long firstTime=0;

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: the hint shows at 10000 ms; a press at 11500 is 1500 apart and finishes, while
        // one at 12500 is 2500 apart, shows the hint again and restarts the window. A gap of
        // exactly 2000 also finishes.
        if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
            ToastUtils.showToast(mContext, "再按一次退出程序");// 将firstTime的值设为当前的按键时间
            firstTime = secondTime;
        } else {
            finish();// 两次按键小于2秒时，退出应用
        }
    }
}
