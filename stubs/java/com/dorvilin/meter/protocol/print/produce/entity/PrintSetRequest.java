// Stand-in for a missing part of the com.dorvilin scale SDK: one printer setting (item, value, whether it is kept).
package com.dorvilin.meter.protocol.print.produce.entity;

import com.dorvilin.meter.model.base.JSONMeter;
import com.dorvilin.meter.protocol.print.em.PrintParamSave;

public class PrintSetRequest implements JSONMeter {
    private Integer item;
    private PrintParamSave save = PrintParamSave.FOREVER;
    // Integer or hex text
    private Object val;

    public Integer getItem() {
        return item;
    }

    public void setItem(Integer item) {
        this.item = item;
    }

    public PrintParamSave getSave() {
        return save;
    }

    public void setSave(PrintParamSave save) {
        this.save = save;
    }

    public Object getVal() {
        return val;
    }

    public void setVal(Object val) {
        this.val = val;
    }
}
