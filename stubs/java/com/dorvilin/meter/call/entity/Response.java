// Stand-in for a missing part of the com.dorvilin scale SDK: the result of packing or parsing a scale frame ("000" is success).
package com.dorvilin.meter.call.entity;

import com.dorvilin.meter.model.base.JSONMeter;

public class Response implements JSONMeter {
    public static final String SUCCESS = "000";

    private String code;
    // 成功结果
    private String ret;
    // 失败原因
    private String err;

    public Response() {
    }

    public Response(String code, String ret, String err) {
        this.code = code;
        this.ret = ret;
        this.err = err;
    }

    public static Response success(String ret) {
        return new Response(SUCCESS, ret, null);
    }

    public static Response fail(String code, String err) {
        return new Response(code, null, err);
    }

    public boolean checkResult() {
        return SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }
}
