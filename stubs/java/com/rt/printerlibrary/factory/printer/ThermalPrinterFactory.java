// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.posdevice.RTPosDevice;
import com.rt.printerlibrary.posdevice.ThermalPosDevice;

public class ThermalPrinterFactory {

    public RTPosDevice create() {
        return new ThermalPosDevice();
    }
}
