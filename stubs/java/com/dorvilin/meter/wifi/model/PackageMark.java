// Stand-in for a missing part of the com.dorvilin scale SDK: the mark byte of a Wi-Fi scale frame.
package com.dorvilin.meter.wifi.model;

public class PackageMark {
    // 标记字节 HEX
    private String mark;

    public PackageMark() {
    }

    public PackageMark(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
