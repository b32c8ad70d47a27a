// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.bean;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;

public class UsbConfigBean {
    /** 0 for a printer, 1 for a scale. */
    public int Devtype;
    public UsbDevice usbDevice;
    public PendingIntent pendingIntent;
}
