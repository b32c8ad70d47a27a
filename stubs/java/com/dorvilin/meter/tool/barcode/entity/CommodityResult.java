// Stand-in for a missing part of the com.dorvilin scale SDK: whether a scanned code is a cashier barcode, with what it held.
package com.dorvilin.meter.tool.barcode.entity;

import com.dorvilin.common.model.simple.JSONModel;

public class CommodityResult extends JSONModel {
    // Commodity 类型
    private int type;
    private BarCodeInfo barCodeInfo;

    public CommodityResult() {
    }

    public CommodityResult(int type, BarCodeInfo barCodeInfo) {
        this.type = type;
        this.barCodeInfo = barCodeInfo;
    }

    public int getType() {
        return type;
    }

    public BarCodeInfo getBarCodeInfo() {
        return barCodeInfo;
    }
}
