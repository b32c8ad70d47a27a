// Stand-in for a missing part of the com.dorvilin scale SDK: a translation key with its message.
package com.dorvilin.common.internatonal;

import com.dorvilin.common.model.simple.JSONModel;

public class International extends JSONModel {
    private String jsl;
    private String msg;

    public International() {
    }

    public International(String jsl, String msg) {
        this.jsl = jsl;
        this.msg = msg;
    }

    public String getJsl() {
        return jsl;
    }

    public void setJsl(String jsl) {
        this.jsl = jsl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
