// Stand-in for a missing part of the com.dorvilin scale SDK: a truck scale log entry carried as a DATA item.
package com.dorvilin.meter.mqtt.data;

import com.dorvilin.meter.mqtt.IDATA;
import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.meter.mqtt.em.DCmd;

public class TruckLog extends IDATA {
    private String log;

    public TruckLog() {
    }

    public TruckLog(DCmd cmd, Integer dId) {
        super(cmd, dId);
    }

    @Override
    public IMQTT packSubContent() {
        return super.packSubContent().append(log);
    }

    @Override
    public void fillingSub() {
        log = super.parseText();
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
