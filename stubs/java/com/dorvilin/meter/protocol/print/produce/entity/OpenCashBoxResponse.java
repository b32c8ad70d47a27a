// Stand-in for a missing part of the com.dorvilin scale SDK: whether the printer opened the cash box.
package com.dorvilin.meter.protocol.print.produce.entity;

public class OpenCashBoxResponse extends PrintBackResponse {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
