/*
 * Result type codes for barcode parsing: 0 for a plain barcode, 1 for a cashier barcode; type(int)
 * returns null for any other code.
 */
package com.dorvilin.meter.tool.barcode.em;

/**
 * @description: 条码解析
 **/
public enum  Commodity {

    普通条码(0),
    收银条码(1),
    ;
    private int type;

    Commodity(int type) {
        this.type = type;
    }
    public static Commodity type(int type) {
        for (Commodity transferStatus : values()) {
            if (transferStatus.getType() == type) {
                return transferStatus;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }
}
