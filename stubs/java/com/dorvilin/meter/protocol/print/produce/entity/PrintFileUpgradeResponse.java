// Stand-in for a missing part of the com.dorvilin scale SDK: whether the printer took an upgrade file (firmware, font or bitmap).
package com.dorvilin.meter.protocol.print.produce.entity;

public class PrintFileUpgradeResponse extends PrintBackResponse {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
