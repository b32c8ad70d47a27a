// Stands in for the Elo device SDK: this machine is no Elo platform, so getInstance refuses it.
package com.elo.device;

import android.content.Context;

import com.elo.device.enums.EloPlatform;
import com.elo.device.exceptions.UnsupportedEloPlatform;
import com.elo.device.peripherals.BarCodeReader;
import com.elo.device.peripherals.CFD;
import com.elo.device.peripherals.CashDrawer;
import com.elo.device.peripherals.Printer;

public class DeviceManager {
    private final Printer printer = new Printer();
    private final BarCodeReader barCodeReader = new BarCodeReader();
    private final CFD cfd = new CFD();
    private final CashDrawer cashDrawer = new CashDrawer();

    private DeviceManager() {
    }

    public static DeviceManager getInstance(EloPlatform platform, Context context) throws UnsupportedEloPlatform {
        // Throws whatever platform or context is passed; the Elo SDK returns a manager when it
        // runs on the named platform.
        throw new UnsupportedEloPlatform("not an Elo " + platform + " device");
    }

    public Printer getPrinter() {
        return printer;
    }

    public BarCodeReader getBarCodeReader() {
        return barCodeReader;
    }

    public CFD getCfd() {
        return cfd;
    }

    public CashDrawer getCashDrawer() {
        return cashDrawer;
    }
}
