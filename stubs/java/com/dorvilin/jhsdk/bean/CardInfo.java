// Stand-in for a missing part of the com.dorvilin scale SDK: a member card read or written through the printer.
package com.dorvilin.jhsdk.bean;

public class CardInfo {
    // 卡状态码 (00 成功 ... 03 无卡)
    private String state;
    private String innerId;
    private String outerId;

    public CardInfo() {
    }

    public CardInfo(String state, String innerId, String outerId) {
        this.state = state;
        this.innerId = innerId;
        this.outerId = outerId;
    }

    public String getState() {
        return state;
    }

    public String getInnerId() {
        return innerId;
    }

    public String getOuterId() {
        return outerId;
    }
}
