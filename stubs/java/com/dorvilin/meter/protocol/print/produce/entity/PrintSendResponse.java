// Stand-in for a missing part of the com.dorvilin scale SDK: the printer state after print data was sent (not busy, cache free, paper present, head not hot).
package com.dorvilin.meter.protocol.print.produce.entity;

public class PrintSendResponse extends PrintBackResponse {
    private boolean busy;
    private boolean cache;
    private boolean paper;
    private boolean thermal;

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isPaper() {
        return paper;
    }

    public void setPaper(boolean paper) {
        this.paper = paper;
    }

    public boolean isThermal() {
        return thermal;
    }

    public void setThermal(boolean thermal) {
        this.thermal = thermal;
    }
}
