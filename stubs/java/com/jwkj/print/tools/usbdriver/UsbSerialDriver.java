// Stand-in for the JWKJ USB print tools SDK (com.jwkj.print.tools).
package com.jwkj.print.tools.usbdriver;

import android.hardware.usb.UsbDevice;

public interface UsbSerialDriver {

    UsbDevice getDevice();
}
