// Stand-in for a missing part of the com.dorvilin scale SDK: the printer state after a print job.
package com.dorvilin.jhsdk.bean;

public class PrintInfo {
    private boolean busy;//未忙
    private boolean cache;//缓存可用
    private boolean paper;//有纸
    private boolean thermal;//未过热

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
