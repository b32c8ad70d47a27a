// Stands in for the Meituan device SDK helper: no Meituan device service on this machine, so the drawer does not open.
package com.sankuai.mtsdk;

public class MTSDKHelper {
    public static void Init() {
    }

    public static void openCashbox() {
    }
}
