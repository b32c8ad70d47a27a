// Stand-in for the JWKJ USB print tools SDK (com.jwkj.print.tools).
package com.jwkj.print.tools.usbdriver;

public interface UsbSerialPort {

    UsbSerialDriver getDriver();
}
