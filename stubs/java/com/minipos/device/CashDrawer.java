// Stands in for the MiniPos cash drawer library: this machine has no drawer device, so none can be created.
package com.minipos.device;

import java.io.IOException;

public class CashDrawer {
    private CashDrawer() {
    }

    public static CashDrawer newInstance() throws IOException {
        throw new IOException("no cash drawer device");
    }

    public void kickOutPin2(int duration) {
    }
}
