/*
 * Prints receipts and opens the cash drawer on Elo hardware for the IPrinter interface. The
 * constructor takes the drawer's DeviceManager from the PayPoint 2 platform, but the printer and
 * barcode reader from PayPoint Refresh. startPrint walks the PrintData list in order. It turns
 * alignment commands into Rongta escape bytes, sends text as GBK bytes and sends photos as
 * bitmaps. It then feeds two blank lines unless a drawer command was seen.
 */
package com.obberia.cpos.device.elo;

import android.content.Context;
import android.graphics.Bitmap;

import com.elo.device.DeviceManager;
import com.elo.device.enums.EloPlatform;
import com.elo.device.exceptions.UnsupportedEloPlatform;
import com.elo.device.exceptions.UnsupportedPeripheralMethodException;
import com.elo.device.paypointRefresh.RongtaPrinterHelper;
import com.elo.device.peripherals.BarCodeReader;
import com.elo.device.peripherals.Printer;
import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class EloManager implements IPrinter {

    private static EloManager eloManager;
    private Printer printer;
    private Context context;
    private DeviceManager deviceManager;

    /**
     * Any step that throws stops the rest of setup. If the platform lookup fails, deviceManager
     * and printer both stay null and the barcode reader is never configured.
     */
    public EloManager() {
        context = ApplicationUtil.getApp();
        try {
            deviceManager = DeviceManager.getInstance(EloPlatform.PAYPOINT_2, context);
            printer = DeviceManager.getInstance(EloPlatform.PAYPOINT_REFRESH, context).getPrinter();
            printer.setChineseMode(true);
            BarCodeReader barCodeReader = DeviceManager.getInstance(EloPlatform.PAYPOINT_REFRESH, context).getBarCodeReader();
            barCodeReader.setKbMode();
            barCodeReader.setBarcodeReadCallback(new BarCodeReader.BarcodeReadCallback() {
                @Override
                public void onBarcodeRead(byte[] bytes) {

                }
            });

        } catch (UnsupportedEloPlatform unsupportedEloPlatform) {
            unsupportedEloPlatform.printStackTrace();
        } catch (UnsupportedPeripheralMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lazily creates one shared instance, checking for null again under the lock so two threads
     * cannot both construct it.
     */
    public static EloManager getManager() {
        if (eloManager == null) {
            synchronized (EloManager.class) {
                if (eloManager == null) {
                    eloManager = new EloManager();
                }

            }
        }

        return eloManager;
    }



    /**
     * Does nothing if the constructor failed before deviceManager was set.
     */
    private void openCash() {
        if (deviceManager == null) {
            return;
        }
        deviceManager.getCashDrawer().open();
    }


    /**
     * Every exception raised while printing is logged and swallowed, so callers never see a
     * failure despite the throws clause; entries after the failing one are not printed.
     */
    @Override
    public void startPrint(List<PrintData> printData) throws Exception {
        try {
            // Set when the drawer command appears, and it suppresses the closing feed. For
            // example, [text, "ESC P 0 60 240"] prints the text, opens the drawer and feeds
            // nothing.
            boolean open = false;
            String str;
            for (int i = 0; i < printData.size(); i++) {
                PrintData _printData = printData.get(i);
                str = _printData.getPrintData();
                if (_printData.isCommand()) {
                    String cmd = _printData.getPrintData();
                    // Commands are matched as exact strings; any other command string sends
                    // nothing.
                    if (cmd.equals("ESC a 1")) {
                        printer.print(RongtaPrinterHelper.ESC_ALIGN_CENTER);
                    } else if (cmd.equals("ESC a 0")) {
                        printer.print(RongtaPrinterHelper.ESC_ALIGN_LEFT);
                    } else if (cmd.equals("ESC a 2")) {
                        printer.print(RongtaPrinterHelper.ESC_ALIGN_RIGHT);
                    } else if ("GS ! 17".equals(cmd)) {
                        //两倍字宽高
                    } else if ("GS ! 0".equals(cmd)) {
                        //一倍字宽高
                    } else if ("ESC P 0 60 240".equals(cmd)) {//开钱箱
                        openCash();
                        open = true;
                    }

                } else if (_printData.isQrcode()) {
                    // QR codes are not printed on this device
                } else {
                    if (_printData.isPhoto()) {
                        try {
                            Bitmap image = BitmapUtils.convertStringToIcon(_printData.getPrintData());
                            printer.printImage(image, 0, 0, image.getHeight(), image.getWidth());
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.E("elo printimage:", e);
                        }

                    } else {
                        // A null printer ends the method at the first text entry, before the
                        // trailing feed.
                        if (printer == null) {
                            return;
                        }
                        try {
                            // GBK bytes carry Chinese text to a printer that the constructor put
                            // in Chinese mode.
                            printer.print(str.getBytes("GBK"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            if (!open) {
                printer.print("\n\n");
            }


        } catch (Exception e) {
            LogUtil.w("EloManager 打印出错：", e);
        }

    }


}
