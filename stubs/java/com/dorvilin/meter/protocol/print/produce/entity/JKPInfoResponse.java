// Stand-in for a missing part of the com.dorvilin scale SDK: a member card read by the printer's card reader.
package com.dorvilin.meter.protocol.print.produce.entity;

public class JKPInfoResponse extends JKPBasicResponse {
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
