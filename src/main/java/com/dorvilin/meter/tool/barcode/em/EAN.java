/*
 * Barcode kinds keyed by digit length; EAN128 maps to 18, not 128, and ean(int) returns null for
 * any unmatched length.
 */
package com.dorvilin.meter.tool.barcode.em;

/**
 * @description: 条码类型
 **/
public enum EAN {

    EAN13(13), EAN128(18), ;
    private int ean;

    EAN(int ean) {
        this.ean = ean;
    }

    public static EAN ean(int ean) {
        for (EAN code : values()) {
            if (code.getEan() == ean) {
                return code;
            }
        }
        return null;
    }

    public int getEan() {
        return ean;
    }
}
