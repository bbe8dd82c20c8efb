/*
 * A singleton front for the alarm-threshold endpoints: it builds each request's form and leaves
 * parsing and delivery to RequestManager. Loading is a GET; delete and save are POSTs.
 */
package com.torlatec.goldeye.bizz;

import com.torlatec.framework.volley.CallBack;
import com.torlatec.framework.volley.RequestManager;
import com.torlatec.goldeye.model.AlarmThresholdListModel;
import com.torlatec.goldeye.response.AlarmThresholdListResponse;

import java.util.HashMap;
import java.util.Map;

public class AlarmThresholdManager {
    private static final AlarmThresholdManager INSTANCE = new AlarmThresholdManager();

    public static AlarmThresholdManager getInstance() {
        return INSTANCE;
    }

    public void loadAlarmThresholdList(CallBack<AlarmThresholdListResponse> callBack) {
        RequestManager.request("http://m.example/mobile/data/getAlarmThresholdValueList.json", null, AlarmThresholdListResponse.class, callBack);
    }

    /**
     * Calls back with the very model it was given, so that the caller resets that row.
     */
    public void delAlarmThreshold(final AlarmThresholdListModel model, final CallBack<AlarmThresholdListModel> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("id", model.getId());
        // The answer is parsed as a plain Object and ignored; only success matters.
        RequestManager.request("http://m.example/mobile/data/removeThresholdValue.json", params, Object.class,
                data -> callBack.callBack(model));
    }

    public void saveAlarmThreshold(Map<String, String> params, CallBack<AlarmThresholdListModel> callBack) {
        // The params map is sent as it is, and the server's answer is parsed into the saved model
        // for the callback.
        RequestManager.request("http://m.example/mobile/data/saveThresholdValue.json", params,
                AlarmThresholdListModel.class, callBack);
    }
}
