// Stand-in for the JWKJ USB print tools SDK (com.jwkj.print.tools).
package com.jwkj.print.tools.usbprint;

import android.content.Context;

import com.jwkj.print.tools.usbdriver.UsbSerialPort;

import java.util.ArrayList;
import java.util.List;

/**
 * No USB serial printer driver is present: the device list is empty and sends return -1.
 */
public class USBPrint {

    public static List<UsbSerialPort> refreshDeviceList(Context context) {
        return new ArrayList<>();
    }

    public int print(Context context, UsbSerialPort port, byte[] data) {
        return -1;
    }

    public int print_Ret(Context context, UsbSerialPort port, byte[] data) {
        return -1;
    }
}
