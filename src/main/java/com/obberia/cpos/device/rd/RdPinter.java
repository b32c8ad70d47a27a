/*
 * Finds USB devices that expose a printer-class interface and prints through the first one,
 * copying that device's ids and names into the given print info.
 */
package com.obberia.cpos.device.rd;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.interface_hardware.UsbDefaultPrinter;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.receipt.beans.InnerPrintInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RdPinter  implements IPrinter {
    UsbDefaultPrinter usbDefaultPrinter;
    /**
     * With no printer-class device attached, Info is left untouched, usbDefaultPrinter stays null,
     * and startPrint does nothing. Otherwise the first listed device is used; the list follows the
     * USB manager's HashMap order, so with several printers the choice is not fixed.
     */
    public RdPinter(InnerPrintInfo Info)
    {
        List<UsbDevice> usbDevices=getUsbPrinters();
        if (usbDevices.isEmpty())
            return;
        UsbDevice usbDevice=usbDevices.get(0);
        Info.setPid(usbDevice.getProductId());
        Info.setVid(usbDevice.getVendorId());
        Info.setSerialNumber(usbDevice.getSerialNumber());
        Info.setmProductName(usbDevice.getProductName());
        Info.setmManufacturerName(usbDevice.getManufacturerName());
        usbDefaultPrinter =new UsbDefaultPrinter(usbDevice.getProductId(),usbDevice.getVendorId(),usbDevice.getSerialNumber(),
                usbDevice.getManufacturerName(), usbDevice.getProductName());

    }

    public List<UsbDevice> getUsbPrinters() {
        List<UsbDevice> result=new ArrayList<>();
        UsbManager usbManager = (UsbManager) ApplicationUtil.getApp().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = devices.values().iterator();
        while (iterator.hasNext()) {
            UsbDevice usbDevice = iterator.next();
            if (!isPrinterDevice(usbDevice))
                continue;
            result.add(usbDevice);
        }
        return result;
    }

    /**
     * True as soon as any interface reports the USB printer class; a null device or one with no
     * interfaces gives false.
     */
    public static boolean isPrinterDevice(UsbDevice usbDevice) {
        if (usbDevice == null)
            return false;
        if (usbDevice.getInterfaceCount() == 0)
            return false;
        for (int index = 0; index < usbDevice.getInterfaceCount(); index++) {
            if (usbDevice.getInterface(index).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)
                return true;
        }
        return false;
    }
    @Override
    public void startPrint(List<PrintData> data) throws Exception {
        // Returns without printing when no printer was found at construction.
        if(usbDefaultPrinter==null)
            return;
        usbDefaultPrinter.startPrint(data);
    }
}
