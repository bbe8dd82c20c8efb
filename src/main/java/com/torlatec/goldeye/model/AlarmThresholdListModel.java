/*
 * One monitor's alarm threshold as the server sends it, parsed by Gson. It is Serializable so that
 * it can travel as the "data" extra that AlarmThresholdAddActivity reads and returns.
 */
package com.torlatec.goldeye.model;

import java.io.Serializable;

/**
 * init is "1" when a threshold is set; title and expand serve the list only.
 */
public class AlarmThresholdListModel implements Serializable {
    private String id;
    private String monitorId;
    private String monitorName;
    private String mtype;
    /**
     * Kept as a string; isInit compares it with "1", so null or any other value means unset.
     */
    private String init;
    private String infoMax;
    private String infoMin;
    private String infoE;
    private String unit;
    private String unitName;
    /**
     * Spelled as it stands: Gson matches the field name to the JSON key, and the editor posts the
     * same "decription" key.
     */
    private String decription;
    private String title;
    private boolean expand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public String getMtype() {
        return mtype;
    }

    /**
     * Together with the value setters, this lets a caller reset this very object, as the model
     * returned by delAlarmThreshold's callback allows.
     */
    public void setInit(String init) {
        this.init = init;
    }

    public String getInfoMax() {
        return infoMax;
    }

    public void setInfoMax(String infoMax) {
        this.infoMax = infoMax;
    }

    public String getInfoMin() {
        return infoMin;
    }

    public void setInfoMin(String infoMin) {
        this.infoMin = infoMin;
    }

    public String getInfoE() {
        return infoE;
    }

    public void setInfoE(String infoE) {
        this.infoE = infoE;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isInit() {
        return "1".equals(init);
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
