// Stand-in for a missing part of the com.dorvilin scale SDK: the inner and outer id of a member card.
package com.dorvilin.meter.protocol.print.produce.entity;

import com.dorvilin.meter.model.base.JSONMeter;

public class EntityCard implements JSONMeter {
    private String innerId;
    private String outerId;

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
