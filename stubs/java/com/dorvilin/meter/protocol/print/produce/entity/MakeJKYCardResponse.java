// Stand-in for a missing part of the com.dorvilin scale SDK: the result of writing a member card.
package com.dorvilin.meter.protocol.print.produce.entity;

public class MakeJKYCardResponse extends JKPBasicResponse {
    // CardState code
    private String state;
    private String innerId;
    private String outerId;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getInnerId() {
        return innerId;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
    }

    public String getOuterId() {
        return outerId;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }
}
