/*
 * Thirteen-digit formats accept a code only at exactly 13 characters, and complete passes both
 * units and price to labelUnitAndPrice.
 */
package com.dorvilin.meter.tool.barcode.loader.rule;

import com.dorvilin.meter.tool.barcode.entity.BarCodeInfo;

import java.math.BigDecimal;

/**
 * 13位商家自编码
 */
public abstract class CashierCode_13 extends CashierCode {


    @Override
    public boolean checkLength(String str) {
        return str.length() == 13;
    }

    @Override
    public void complete(BarCodeInfo result, int units, BigDecimal price) {
        result.labelUnitAndPrice(getRule(), units, price);
    }
}
