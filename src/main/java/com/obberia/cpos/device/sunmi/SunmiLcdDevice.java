/*
 * Singleton that drives the customer LCD through the printerx SDK. Creating it asks the SDK for
 * the default printer; when the SDK reports it, the printer is stored and its LCD is initialised
 * and cleared. showText clears the LCD and shows the text as digits, and does nothing until that
 * callback has set selectPrinter.
 */
package com.obberia.cpos.device.sunmi;

import com.obberia.library.util.ApplicationUtil;
import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.SdkException;
import com.sunmi.printerx.api.LcdApi;
import com.sunmi.printerx.enums.Command;

import java.util.List;

/**
 * 商米设备交互客户第二屏显示屏
 */
public class SunmiLcdDevice {
    private static SunmiLcdDevice sunmiDeviceService;
    /**
     * 选中的 Printer
     */
    public PrinterSdk.Printer selectPrinter;

    public static SunmiLcdDevice getInstance() {
        if (sunmiDeviceService == null) {
            // Locks on SunmiDeviceService.class, the same monitor that class's own getInstance
            // uses.
            synchronized (SunmiDeviceService.class) {
                sunmiDeviceService = new SunmiLcdDevice();
            }
        }
        return sunmiDeviceService;
    }

    private SunmiLcdDevice() {
        initPrinter();
    }

    /**
     * Init printer
     */
    private void initPrinter() {
        try {
            PrinterSdk.getInstance().getPrinter(ApplicationUtil.getApp(), new PrinterSdk.PrinterListen() {
                @Override
                public void onDefPrinter(PrinterSdk.Printer printer) {
                    // Set from the SDK callback, so selectPrinter stays null until the default
                    // printer is reported.
                    selectPrinter = printer;
                    SunmiLcdDevice.this.init();
                }

                @Override
                public void onPrinters(List<PrinterSdk.Printer> list) {

                }
            });
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    private void init(){
        try {
            LcdApi lcdApi = selectPrinter.lcdApi();
            lcdApi.config(Command.INIT);
            lcdApi.config(Command.CLEAR);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    public void showText(String text){
        if (selectPrinter == null) {
            return;
        }
        try {
            LcdApi lcdApi = selectPrinter.lcdApi();
            lcdApi.config(Command.CLEAR);
            // Cleared first so the new text does not mix with the previous content.
            lcdApi.showDigital(text);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

}
