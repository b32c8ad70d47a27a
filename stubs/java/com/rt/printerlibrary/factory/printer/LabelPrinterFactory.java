// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.posdevice.RTPosDevice;

public class LabelPrinterFactory {

    public RTPosDevice create() {
        return new RTPosDevice();
    }
}
