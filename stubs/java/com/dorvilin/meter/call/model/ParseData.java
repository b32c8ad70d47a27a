// Stand-in for a missing part of the com.dorvilin scale SDK: the readable result of a parsed frame.
package com.dorvilin.meter.call.model;

import com.dorvilin.meter.model.base.JSONMeter;

public class ParseData implements JSONMeter {
    private String cmd;
    private String data;

    public ParseData() {
    }

    public ParseData(String cmd, String data) {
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
