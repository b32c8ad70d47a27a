// Stand-in for a missing part of the com.dorvilin scale SDK: a scale command letter with its data.
package com.dorvilin.meter.call.entity;

import com.dorvilin.meter.model.base.JSONMeter;

public class Request implements JSONMeter {
    // 指令字母, 如 C 读重量
    private String cmd;
    // 指令数据
    private String data;

    public Request() {
    }

    public Request(String cmd, String data) {
        this.cmd = cmd;
        this.data = data;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
