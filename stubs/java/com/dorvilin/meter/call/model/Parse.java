// Stand-in for a missing part of the com.dorvilin scale SDK: a received frame after unscrambling (length, letter, hex data).
package com.dorvilin.meter.call.model;

import com.dorvilin.meter.model.base.JSONMeter;

public class Parse implements JSONMeter {
    // 数据包长度（指令加数据字节数）
    private int length;
    private String ycmd;
    private String ydata;

    public Parse() {
    }

    public Parse(int length, String ycmd, String ydata) {
        this.length = length;
        this.ycmd = ycmd;
        this.ydata = ydata;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getYcmd() {
        return ycmd;
    }

    public void setYcmd(String ycmd) {
        this.ycmd = ycmd;
    }

    public String getYdata() {
        return ydata;
    }

    public void setYdata(String ydata) {
        this.ydata = ydata;
    }
}
