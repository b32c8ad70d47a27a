/*
 * Prints a PrintData list on the built-in printer through the shared PrinterAPI held by the
 * WanglongDeviceManager singleton. It refuses to print unless bindService has connected. Command
 * items become size, alignment or emphasis calls in an else-if chain, so the first match wins; QR
 * codes and 1D barcodes are printed, photos are skipped, and everything else is printed as a
 * string. The job ends by feeding three lines, with no cut.
 */
package com.obberia.cpos.device.wanglong;

import android.graphics.Bitmap;

import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.util.BarCodeUtil;

import java.util.List;

public class WangLongPrinter implements IPrinter {
    @Override
    public void startPrint(List<PrintData> printDataList) throws Exception {
        // When the printer is not connected, the job cannot be printed, so the caller is told by
        // an exception.
        if (!WanglongDeviceManager.getInstance().isConnect()) {
            throw new Exception("Printer is not connected");
        }
        for (int i = 0; i < printDataList.size(); i++) {
            PrintData printData = printDataList.get(i);
            if(printData.isCommand()){
                String pData = printData.getPrintData();
                // Size commands match by substring and are checked before alignment and bold.
                // Example: "GS ! 17" gives setCharSize(1,1), "ESC ! 16" gives (0,1), and "GS ! 0"
                // gives (0,0).
                if (pData.contains("GS ! 17")) {
                    WanglongDeviceManager.getInstance().printerAPI.setCharSize(1,1);
                }else if (pData.contains("ESC ! 16")) {
                    WanglongDeviceManager.getInstance().printerAPI.setCharSize(0,1);
                } else if (pData.contains("GS ! 0")) {
                    WanglongDeviceManager.getInstance().printerAPI.setCharSize(0,0);
                } else if ("ESC a 1".equals(pData)) {
                    WanglongDeviceManager.getInstance().printerAPI.setAlignMode(1);
                } else if ("ESC a 0".equals(pData)) {
                    WanglongDeviceManager.getInstance().printerAPI.setAlignMode(0);
                } else if ("ESC a 2".equals(pData)) {
                    WanglongDeviceManager.getInstance().printerAPI.setAlignMode(2);
                } else if ("ESC E 1".equals(pData)) {
                    WanglongDeviceManager.getInstance().printerAPI.setEmphasizedMode(1);
                } else if ("ESC E 0".equals(pData)) {
                    WanglongDeviceManager.getInstance().printerAPI.setEmphasizedMode(0);
                }
            } else if (printData.isQrcode()) {
                // Prints the QR code with size argument 8 and flag false.
                WanglongDeviceManager.getInstance().printerAPI.printQRCode(printData.getPrintData(),8,false);
            } else if (printData.isPhoto()) {
                //TODO WL 暂时无法打印图片
            } else if (printData.isIs1DBarcode()) {
                // The barcode is drawn as an image and printed as a raster bitmap.
                Bitmap bitmap = BarCodeUtil.CreateOneDCodeAndString(printData.getPrintData(), 350, 200, "");
                if (bitmap != null) {
                    WanglongDeviceManager.getInstance().printerAPI.printRasterBitmap(bitmap);
                }
            } else {
                WanglongDeviceManager.getInstance().printerAPI.printString(printData.getPrintData());
            }
        }
        // Runs after all items, even for an empty list.
        WanglongDeviceManager.getInstance().printerAPI.printAndFeedLine(3);
    }
}
