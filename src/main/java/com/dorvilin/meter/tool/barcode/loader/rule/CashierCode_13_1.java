/*
 * Format with a two-character prefix, a five-digit part 2 and a five-digit part 3, which fill the
 * first 12 characters; sn returns 131.
 */
package com.dorvilin.meter.tool.barcode.loader.rule;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.tool.barcode.entity.BarCodeInfo;

/**
 * 13位商家自编码-格式1
 */
public class CashierCode_13_1 extends CashierCode_13 {


    @Override
    public boolean checkPart1(String str) {
        return str.substring(0, 2).equalsIgnoreCase(getRule().getPart1());
    }

    @Override
    public int sn() {
        return 131;
    }

    @Override
    protected String paddingPart2(String key) throws MeterException {
        return padding(key, 5);
    }

    @Override
    protected String paddingPart3(String key) throws MeterException {
        return padding(key, 5);
    }

    /**
     * Reads indices 2–6 as part 2 and 7–11 as part 3, and leaves index 12 unread; a code shorter
     * than 12 characters makes substring throw.
     */
    @Override
    public void parse(String code, BarCodeInfo info) {
        parsePart2(info, code.substring(2, 7));
        parsePart3(info, code.substring(7, 12));
    }
}
