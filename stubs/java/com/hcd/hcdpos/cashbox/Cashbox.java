// Stand-in for the HCD POS cash box SDK (com.hcd.hcdpos.cashbox).
package com.hcd.hcdpos.cashbox;

/**
 * No cash drawer is attached; opening does nothing.
 */
public class Cashbox {

    public static void doOpenCashBox() {
    }
}
