/*
 * Lists alarm thresholds in four groups and lets the user expand, add, modify or delete each one.
 * initView builds the adapter on an empty list and asks AlarmThresholdManager for the data. The
 * reply merges the power, water, gas and steam lists into that one list, marking each group's
 * first row with a heading. Row buttons call the shared IAction, which toggles expansion, confirms
 * and sends deletes, or opens AlarmThresholdAddActivity for a result. Returned results and delete
 * replies change the models in the adapter's list in place, and notifyDataSetChanged redraws them.
 */
package com.torlatec.goldeye.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.torlatec.framework.actionbar.ActionBar;
import com.torlatec.framework.adapter.BaseAdapter;
import com.torlatec.framework.adapter.ViewHolder;
import com.torlatec.framework.dialog.CommonDialogFragment;
import com.torlatec.framework.utils.ToastUtils;
import com.torlatec.framework.volley.CallBack;
import com.torlatec.framework.volley.RequestManager;
import com.torlatec.framework.volley.VolleyError;
import com.torlatec.framework.widget.GlobalLoadAndEmptyView;
import com.torlatec.goldeye.R;
import com.torlatec.goldeye.bizz.AlarmThresholdManager;
import com.torlatec.goldeye.model.AlarmThresholdListModel;
import com.torlatec.goldeye.response.AlarmThresholdListResponse;
import com.torlatec.goldeye.ui.BaseFragment;
import com.torlatec.goldeye.ui.activity.AlarmThresholdAddActivity;

import java.util.ArrayList;
import java.util.List;

public class AlarmThresholdListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Views injected from activity_alarm_threshold_list; the empty view is bound to the list in
     * initView and switched between empty and loaded after each load or error.
     */
    @ViewInject(R.id.actionbar)
    private ActionBar mActionbar;

    @ViewInject(R.id.empty_view)
    private GlobalLoadAndEmptyView mEmptyView;

    @ViewInject(R.id.alarm_threshold_list)
    private ListView mAlarmThresholdListView;

    private AlarmThresholdAdapter mAdapter;

    /**
     * Request codes for AlarmThresholdAddActivity; onActivityResult treats both the same way.
     */
    private static final int ADD = 0;//添加
    private static final int MODIFY = 1;//修改


    @Override
    public int onCreateResource() {
        return R.layout.activity_alarm_threshold_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mActionbar.setActionbarTitle(R.string.menu_alarm_threshold_title);
        // The adapter starts empty, and its item list, reached through getItems, is what every
        // later callback edits and redraws.
        mAdapter = new AlarmThresholdAdapter(getActivity(), new ArrayList<AlarmThresholdListModel>(),
                R.layout.item_alarm_threshold_list);
        // Must be set before rows are drawn, because each row's buttons do nothing while the
        // adapter's action is null.
        mAdapter.setAction(action);
        mAlarmThresholdListView.setAdapter(mAdapter);
        mAlarmThresholdListView.setOnItemClickListener(this);
        mEmptyView.bindView(mAlarmThresholdListView);
        // Results arrive in alarmThreshListcallBack, which fills the list and updates the empty
        // view.
        AlarmThresholdManager.getInstance().loadAlarmThresholdList(alarmThreshListcallBack);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll("http://m.example/mobile/data/getAlarmThresholdValueList.json");
        RequestManager.cancelAll("http://m.example/mobile/data/removeThresholdValue.json");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes are handled alike: each row whose id and monitorId equal the returned ones
        // gets the init flag "1" and takes the returned values, including a possibly new id.
        // Example: if the returned id and monitorId match those add sent for a row, that row
        // switches to set and shows the new max, min and rated values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD || requestCode == MODIFY) {
                Bundle bundle = data.getExtras();
                String id = bundle.getString("id");
                String monitorId = bundle.getString("monitorId");
                AlarmThresholdListModel alarmThresholdListModel = (AlarmThresholdListModel) bundle.getSerializable("data");
                // Every matching row is patched, not just the first; rows with no match are left
                // unchanged.
                List<AlarmThresholdListModel> list = mAdapter.getItems();
                for (AlarmThresholdListModel model : list) {
                    if (TextUtils.equals(model.getId(), id) && TextUtils.equals(model.getMonitorId(), monitorId)) {
                        model.setInit("1");
                        model.setId(alarmThresholdListModel.getId());
                        model.setInfoMax(alarmThresholdListModel.getInfoMax());
                        model.setInfoMin(alarmThresholdListModel.getInfoMin());
                        model.setInfoE(alarmThresholdListModel.getInfoE());
                        model.setUnit(alarmThresholdListModel.getUnit());
                        model.setUnitName(alarmThresholdListModel.getUnitName());
                        model.setDecription(alarmThresholdListModel.getDecription());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEventMainThread(VolleyError volleyError) {
        // After a request error the list stays if it has rows; otherwise the empty view is shown.
        super.onEventMainThread(volleyError);
        if (mAdapter.getItems().isEmpty()) {
            mEmptyView.showEmptyView();
        } else {
            mEmptyView.success();
        }
    }

    /**
     * Draws one row per model; the heading, expanded section and buttons follow the model's title,
     * expand and init state, and button clicks go to the adapter's IAction.
     */
    private class AlarmThresholdAdapter extends BaseAdapter<AlarmThresholdListModel> {
        private IAction action = null;

        public AlarmThresholdAdapter(Context mContext, List<AlarmThresholdListModel> mDatas, int layoutId) {
            super(mContext, mDatas, layoutId);
        }

        public void setAction(IAction action) {
            this.action = action;
        }

        @Override
        public void fillContent(ViewHolder viewHolder, final AlarmThresholdListModel alarmThresholdListModel) {
            // Only a group's first row has a title, so the heading appears once per group.
            viewHolder.getView(R.id.txt_monitor_type).setVisibility(TextUtils.isEmpty(alarmThresholdListModel.getTitle())
                    ? View.GONE : View.VISIBLE);
            viewHolder.setTextViewContent(R.id.txt_monitor_type, alarmThresholdListModel.getTitle());
            viewHolder.setTextViewContent(R.id.txt_monitor_name, alarmThresholdListModel.getMonitorName());
            viewHolder.setTextViewContent(R.id.txt_monitor_init, alarmThresholdListModel.isInit() ?
                    "已设置" : "未设置");
            // The arrow and the detail group follow the expand flag that IAction.expand toggles.
            viewHolder.setImageViewContent(R.id.img_arrow, alarmThresholdListModel.isExpand() ? R.mipmap.ic_arrow_up
                    : R.mipmap.ic_arrow_down);
            viewHolder.getView(R.id.viewgroup_expand).setVisibility(alarmThresholdListModel.isExpand() ? View.VISIBLE
                    : View.GONE);

            // Max, min and rated values get a percent sign appended, so 90 is shown as "90%"; the
            // unit name is shown separately.
            viewHolder.setTextViewContent(R.id.txt_max_value, alarmThresholdListModel.getInfoMax() + "%");
            viewHolder.setTextViewContent(R.id.txt_min_value, alarmThresholdListModel.getInfoMin() + "%");
            viewHolder.setTextViewContent(R.id.txt_rated_value, alarmThresholdListModel.getInfoE() + "%");
            viewHolder.setTextViewContent(R.id.txt_unit, alarmThresholdListModel.getUnitName());
            viewHolder.setTextViewContent(R.id.txt_describe, alarmThresholdListModel.getDecription());

            // A set row shows its values and offers delete and modify; an unset row offers only
            // add.
            if (alarmThresholdListModel.isInit()) {
                viewHolder.getView(R.id.viewgroup_content).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.btn_modify).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.btn_add).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.viewgroup_content).setVisibility(View.GONE);
                viewHolder.getView(R.id.btn_delete).setVisibility(View.GONE);
                viewHolder.getView(R.id.btn_modify).setVisibility(View.GONE);
                viewHolder.getView(R.id.btn_add).setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on every fill, so each click acts on the model this row shows
            // at that moment.
            viewHolder.getView(R.id.layout_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != action) {
                        action.expand(alarmThresholdListModel);
                    }
                }
            });

            viewHolder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != action) {
                        action.delete(alarmThresholdListModel);
                    }
                }
            });

            viewHolder.getView(R.id.btn_modify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != action) {
                        action.modify(alarmThresholdListModel);
                    }
                }
            });

            viewHolder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != action) {
                        action.add(alarmThresholdListModel);
                    }
                }
            });
        }
    }

    /**
     * Row actions the adapter forwards; the single implementation in the action field below does
     * the work.
     */
    private interface IAction {
        void delete(AlarmThresholdListModel alarmThresholdListModel);

        void modify(AlarmThresholdListModel alarmThresholdListModel);

        void expand(AlarmThresholdListModel alarmThresholdListModel);

        void add(AlarmThresholdListModel alarmThresholdListModel);
    }

    private IAction action = new IAction() {
        @Override
        public void delete(final AlarmThresholdListModel alarmThresholdListModel) {
            // Nothing is sent until the user confirms; only the positive button gets a listener
            // here, and delCallBack handles the reply.
            final CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("提示", "要删除此条信息吗（删除后将不可恢复）？",
                    new String[]{"确认", "取消"});
            commonDialogFragment.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlarmThresholdManager.getInstance().delAlarmThreshold(alarmThresholdListModel, delCallBack);
                }
            });
            commonDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
        }

        @Override
        public void modify(AlarmThresholdListModel alarmThresholdListModel) {
            Bundle bundle = new Bundle();
            // Sends the whole model as "data"; the result comes back under code MODIFY.
            bundle.putSerializable("data", alarmThresholdListModel);
            Intent intent = new Intent(mContext, AlarmThresholdAddActivity.class);
            startActivityForResult(intent.putExtras(bundle), MODIFY);
        }

        @Override
        public void expand(AlarmThresholdListModel alarmThresholdListModel) {
            // Toggles this row and collapses all others, so at most one row is expanded. Example:
            // with row A open, tapping B opens B and closes A; tapping B again closes it.
            alarmThresholdListModel.setExpand(!alarmThresholdListModel.isExpand());

            List<AlarmThresholdListModel> items = mAdapter.getItems();
            for (AlarmThresholdListModel model : items) {
                if (model != alarmThresholdListModel) {
                    model.setExpand(false);
                }
            }

            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void add(AlarmThresholdListModel alarmThresholdListModel) {
            Bundle bundle = new Bundle();
            // Sends only monitorId, mtype and id; onActivityResult uses id and monitorId to find
            // this row again.
            bundle.putString("monitorId", alarmThresholdListModel.getMonitorId());
            bundle.putString("mtype", alarmThresholdListModel.getMtype());
            bundle.putString("id", alarmThresholdListModel.getId());
            Intent intent = new Intent(mContext, AlarmThresholdAddActivity.class);
            startActivityForResult(intent.putExtras(bundle), ADD);
        }
    };

    private CallBack<AlarmThresholdListModel> delCallBack = new CallBack<AlarmThresholdListModel>() {
        @Override
        public void callBack(AlarmThresholdListModel alarmThresholdListModel) {
            // Runs after the manager reports a delete; the model it hands back is marked unset
            // with "0", which brings back the add button when its row is redrawn.
            ToastUtils.showToast(mContext, "删除成功");
            alarmThresholdListModel.setInit("0");
            mAdapter.notifyDataSetChanged();
        }
    };

    private CallBack<AlarmThresholdListResponse> alarmThreshListcallBack = new CallBack<AlarmThresholdListResponse>() {
        @Override
        public void callBack(AlarmThresholdListResponse alarmThresholdListResponse) {
            // A null reply is ignored; if all four lists are null, the rows and the empty view
            // keep their state and a no-data toast appears.
            if (null != alarmThresholdListResponse) {
                List<AlarmThresholdListModel> powerList = alarmThresholdListResponse.getPower();
                List<AlarmThresholdListModel> waterList = alarmThresholdListResponse.getWater();
                List<AlarmThresholdListModel> gasList = alarmThresholdListResponse.getGas();
                List<AlarmThresholdListModel> steamList = alarmThresholdListResponse.getSteam();
                if (null == powerList && null == waterList && null == gasList && null == steamList) {
                    ToastUtils.showToast(mContext, "暂无数据");
                } else {
                    // Each non-empty group's first model gets a heading: power 电, water 水, gas 气,
                    // steam 热.
                    if (null != powerList && !powerList.isEmpty()) {
                        powerList.get(0).setTitle("电");
                    }
                    if (null != waterList && !waterList.isEmpty()) {
                        waterList.get(0).setTitle("水");
                    }
                    if (null != gasList && !gasList.isEmpty()) {
                        gasList.get(0).setTitle("气");
                    }
                    if (null != steamList && !steamList.isEmpty()) {
                        steamList.get(0).setTitle("热");
                    }

                    // Replaces the old rows in power, water, gas, steam order. Example: 3 power, 0
                    // water, 0 gas and 2 steam models give 5 rows, with headings on rows 1 and 4.
                    mAdapter.getItems().clear();
                    mAdapter.addItems(powerList);
                    mAdapter.addItems(waterList);
                    mAdapter.addItems(gasList);
                    mAdapter.addItems(steamList);
                    mAdapter.notifyDataSetChanged();

                    // Lists that are present but all empty end here with no rows, so the empty
                    // view is shown instead of the toast.
                    if (mAdapter.getItems().isEmpty()) {
                        mEmptyView.showEmptyView();
                    } else {
                        mEmptyView.success();
                    }
                }
            }
        }
    };
}
