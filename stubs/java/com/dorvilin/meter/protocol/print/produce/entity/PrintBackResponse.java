// Stand-in for a missing part of the com.dorvilin scale SDK: the result a print callback receives ("000" is success).
package com.dorvilin.meter.protocol.print.produce.entity;

import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.model.base.JSONMeter;

public class PrintBackResponse implements JSONMeter {
    public static final String SUCCESS = "000";

    private String code;
    private String msg;
    // 打印机应答状态为 00
    private boolean linkResult;

    public static PrintBackResponse success() {
        PrintBackResponse response = new PrintBackResponse();
        response.setCode(SUCCESS);
        response.setLinkResult(true);
        return response;
    }

    public static PrintBackResponse fail(String code, String msg) {
        PrintBackResponse response = new PrintBackResponse();
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    public static PrintBackResponse fail(MeterStateEnum state) {
        return fail(state.getCode(), state.getMsg());
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isLinkResult() {
        return linkResult;
    }

    public void setLinkResult(boolean linkResult) {
        this.linkResult = linkResult;
    }
}
