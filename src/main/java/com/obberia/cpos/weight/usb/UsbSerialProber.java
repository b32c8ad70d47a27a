/*
 * Scans the devices a UsbManager reports as attached and wraps each one that CdcAcmSerialDriver
 * accepts in a new driver, through one shared prober instance.
 */
package com.obberia.cpos.weight.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the attached USB serial devices this app can drive (CDC ACM).
 */
public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // Devices that fail the check are skipped, so the returned list can be empty but is
            // never null.
            if (CdcAcmSerialDriver.isCdcAcm(device)) {
                drivers.add(new CdcAcmSerialDriver(device));
            }
        }
        return drivers;
    }
}
