/*
 * The threshold list answer, split into four lists that Gson fills from the JSON keys power,
 * water, gas and steam; a key missing from the answer leaves its getter returning null.
 */
package com.torlatec.goldeye.response;

import com.torlatec.goldeye.model.AlarmThresholdListModel;

import java.util.List;

public class AlarmThresholdListResponse {
    private List<AlarmThresholdListModel> power;
    private List<AlarmThresholdListModel> water;
    private List<AlarmThresholdListModel> gas;
    private List<AlarmThresholdListModel> steam;

    public List<AlarmThresholdListModel> getPower() {
        return power;
    }

    public List<AlarmThresholdListModel> getWater() {
        return water;
    }

    public List<AlarmThresholdListModel> getGas() {
        return gas;
    }

    public List<AlarmThresholdListModel> getSteam() {
        return steam;
    }
}
