/*
 * Format with a one-character prefix, a five-digit part 2 and a six-digit part 3, which fill the
 * first 12 characters; sn returns 135.
 */
package com.dorvilin.meter.tool.barcode.loader.rule;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.tool.barcode.entity.BarCodeInfo;

public class CashierCode_13_5 extends CashierCode_13 {


    /**
     * Only the first character is compared, so the rule's part 1 must be a single character to
     * match.
     */
    @Override
    public boolean checkPart1(String str) {
        return str.substring(0, 1).equalsIgnoreCase(getRule().getPart1());
    }

    @Override
    public int sn() {
        return 135;
    }

    @Override
    protected String paddingPart2(String key) throws MeterException {
        return padding(key, 5);
    }

    @Override
    protected String paddingPart3(String key) throws MeterException {
        return padding(key, 6);
    }

    /**
     * Reads indices 1–5 as part 2 and 6–11 as part 3, and leaves index 12 unread.
     */
    @Override
    public void parse(String code, BarCodeInfo info) {
        parsePart2(info, code.substring(1, 6));
        parsePart3(info, code.substring(6, 12));
    }
}
