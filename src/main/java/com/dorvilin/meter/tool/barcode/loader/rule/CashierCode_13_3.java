/*
 * Format with a two-character prefix, a four-digit part 2 and a six-digit part 3, which fill the
 * first 12 characters; sn returns 133.
 */
package com.dorvilin.meter.tool.barcode.loader.rule;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.tool.barcode.entity.BarCodeInfo;

public class CashierCode_13_3 extends CashierCode_13 {


    @Override
    public boolean checkPart1(String str) {
        return str.substring(0, 2).equalsIgnoreCase(getRule().getPart1());
    }

    @Override
    public int sn() {
        return 133;
    }

    @Override
    protected String paddingPart2(String key) throws MeterException {
        return padding(key, 4);
    }

    @Override
    protected String paddingPart3(String key) throws MeterException {
        return padding(key, 6);
    }

    /**
     * Reads indices 2–5 as part 2 and 6–11 as part 3, and leaves index 12 unread; a code shorter
     * than 12 characters makes substring throw.
     */
    @Override
    public void parse(String code, BarCodeInfo info) {
        parsePart2(info, code.substring(2, 6));
        parsePart3(info, code.substring(6, 12));
    }
}
