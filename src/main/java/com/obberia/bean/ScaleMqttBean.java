/*
 * Groups a scale id, a log id, a down-all flag and a list of BwConfig entries into one mutable
 * bean, each set and read through plain accessors with no checks.
 */
package com.obberia.bean;

import com.obberia.db.entity.BwConfig;

import java.util.List;

public class ScaleMqttBean {

    private boolean isDownAll;
    private String scaleId;
    private String logId;
    /**
     * 配置项list
     */
    private List<BwConfig> listConfigs;

    /**
     * listConfigs has no initial value, so this returns null until setListConfigs is called.
     */
    public List<BwConfig> getListConfigs() {
        return listConfigs;
    }

    public void setListConfigs(List<BwConfig> listConfigs) {
        this.listConfigs = listConfigs;
    }

    public boolean isDownAll() {
        return isDownAll;
    }

    public void setDownAll(boolean downAll) {
        isDownAll = downAll;
    }

    public String getScaleId() {
        return scaleId;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
