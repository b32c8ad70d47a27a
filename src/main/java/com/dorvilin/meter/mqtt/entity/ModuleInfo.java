/*
 * Carries a module's coding and key as a JSONModel; the empty constructor leaves both fields null
 * until the setters run.
 */
package com.dorvilin.meter.mqtt.entity;

import com.dorvilin.common.model.simple.JSONModel;

public class ModuleInfo extends JSONModel{
    private String coding;//模块编号

    private String key;//唯一标识码(用于模块命令时模块响应使用)

    public ModuleInfo(){}

    /**
     * Sets both fields at once, for building a module reply in a single step.
     */
    public ModuleInfo(String coding, String key) {
        this.coding = coding;
        this.key = key;
    }

    public String getCoding() {
        return coding;
    }

    public void setCoding(String coding) {
        this.coding = coding;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
