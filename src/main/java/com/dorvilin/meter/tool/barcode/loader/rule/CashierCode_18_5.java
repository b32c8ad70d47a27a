/*
 * Eighteen-digit format with a one-character prefix, a five-digit part 2, a six-digit part 3 and a
 * five-digit part 4; the first three fill 12 characters. sn returns 185.
 */
package com.dorvilin.meter.tool.barcode.loader.rule;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.tool.barcode.entity.BarCodeInfo;

public class CashierCode_18_5 extends CashierCode_18 {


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
        return 185;
    }

    @Override
    protected String paddingPart2(String key) throws MeterException {
        return padding(key, 5);
    }

    @Override
    protected String paddingPart3(String key) throws MeterException {
        return padding(key, 6);
    }

    @Override
    protected String paddingPart4(String key) throws MeterException {
        return padding(key, 5);
    }

    /**
     * Reads indices 1–5, 6–11 and 12–16 as parts 2 to 4 and leaves index 17 unread.
     */
    @Override
    public void parse(String code, BarCodeInfo info) {
        parsePart2(info, code.substring(1, 6));
        parsePart3(info, code.substring(6, 12));
        parsePart4(info, code.substring(12, 17));
    }
}
