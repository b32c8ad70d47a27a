// Stands in for the AI scale SDK's registration lookup reply data, read with Gson.
package com.minevo.wmpos.http.bean;

public class ResponsePosRegisterInfo {
    private String posId;
    private String snCode;
    private String code;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
