// Stand-in for the Telpo TPS550 SDK (com.telpo.tps550.api).
package com.telpo.tps550.api.moneybox;

/**
 * No cash drawer is attached: open and close return -1 (failed).
 */
public class MoneyBox {

    public static int open() {
        return -1;
    }

    public static int close() {
        return -1;
    }
}
