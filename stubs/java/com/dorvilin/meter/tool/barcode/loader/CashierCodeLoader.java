// Stand-in for a missing part of the com.dorvilin scale SDK: hands a central-cashier barcode rule to the barcode factory.
package com.dorvilin.meter.tool.barcode.loader;

import com.dorvilin.meter.tool.barcode.entity.Rule;

public class CashierCodeLoader implements BarCodeLoader {
    private Rule rule;

    public CashierCodeLoader() {
    }

    public CashierCodeLoader(Rule rule) {
        this.rule = rule;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
