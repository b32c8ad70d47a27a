// Stand-in for a missing part of the com.dorvilin scale SDK: a key/value pair filled into an exception message.
package com.dorvilin.common.model.exp;

import com.dorvilin.common.model.simple.JSONModel;

public class ExpKVModel extends JSONModel {
    private String key;
    private String value;

    public ExpKVModel() {
    }

    public ExpKVModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
