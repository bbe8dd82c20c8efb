/*
 * The form that adds a threshold, or edits the one given in the "data" extra. initView fills the
 * fields from that model and copies its id, monitorId and mtype into this activity's own intent,
 * so onClick reads those keys from the intent in both modes. A successful save returns the
 * server's model as the result and closes the screen.
 */
package com.torlatec.goldeye.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.torlatec.framework.actionbar.ActionBar;
import com.torlatec.goldeye.R;
import com.torlatec.goldeye.bizz.AlarmThresholdManager;
import com.torlatec.goldeye.model.AlarmThresholdListModel;
import com.torlatec.goldeye.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class AlarmThresholdAddActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.actionbar)
    ActionBar mActionbar;

    @ViewInject(R.id.edt_max)
    EditText mMaxEdt;

    @ViewInject(R.id.edt_min)
    EditText mMinEdt;

    @ViewInject(R.id.edt_rated)
    EditText mRatedEdt;

    @ViewInject(R.id.edt_describe)
    EditText mDescribeEdt;

    @ViewInject(R.id.btn_save)
    Button mSaveBtn;

    @Override
    public int onCreateResource() {
        return R.layout.activity_alarm_threshold_add;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Null means add mode; monitorId and mtype then come from the caller's own extras.
        AlarmThresholdListModel model = (AlarmThresholdListModel) getIntent().getSerializableExtra("data");
        mActionbar.setActionbarTitle(model == null ? "添加阈值" : "修改阈值");
        if (model != null) {
            getIntent().putExtra("id", model.getId()).putExtra("monitorId", model.getMonitorId())
                    .putExtra("mtype", model.getMtype());
            mMaxEdt.setText(model.getInfoMax());
            mMinEdt.setText(model.getInfoMin());
            mRatedEdt.setText(model.getInfoE());
            mDescribeEdt.setText(model.getDecription());
        }
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        for (String key : new String[]{"id", "monitorId", "mtype"}) {
            // A key missing from the intent gives null, which RequestManager sends as an empty
            // value; id is sent this way when adding.
            params.put(key, getIntent().getStringExtra(key));
        }
        params.put("infoMax", mMaxEdt.getText().toString());
        params.put("infoMin", mMinEdt.getText().toString());
        params.put("infoE", mRatedEdt.getText().toString());
        params.put("decription", mDescribeEdt.getText().toString());
        AlarmThresholdManager.getInstance().saveAlarmThreshold(params, saved -> {
            // The result carries every incoming extra, with "data" replaced by the saved model; on
            // failure RequestManager toasts and the screen stays open.
            setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("data", saved));
            finish();
        });
    }
}
