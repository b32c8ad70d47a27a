// Stand-in for a missing part of the com.dorvilin scale SDK: progress of a transfer (done so far of the total).
package com.dorvilin.meter.protocol.print.entity;

import com.dorvilin.meter.model.base.JSONMeter;

public class ScheduleState implements JSONMeter {
    private int index;
    private int size;

    public ScheduleState() {
    }

    public ScheduleState(int index, int size) {
        this.index = index;
        this.size = size;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
