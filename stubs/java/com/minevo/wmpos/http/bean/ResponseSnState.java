// Stands in for the AI scale SDK's SN state reply data (state code and text), read with Gson.
package com.minevo.wmpos.http.bean;

public class ResponseSnState {
    private int code;
    private String stateInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }
}
