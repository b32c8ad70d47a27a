/*
 * Prints a list of PrintData items on a built-in printer through the uan_printer driver, then cuts
 * the paper once. Items are checked in order as command, QR code, photo or 1D barcode, then as a
 * lone newline, with plain text last. Text-size commands map to SetTextSize_uan. QR codes, photos
 * and barcodes are turned into bitmaps and printed with PrintBitmap_uan. Text goes through
 * PrintTicket_uan.
 */
package com.obberia.cpos.device.uan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BarCodeUtil;
import com.obberia.util.QRUtils;
import com.synerel.uan_printer;

import java.util.List;

public class SunmiUanPrinter implements IPrinter {

    /**
     * The driver is created with the application context and a no-argument Handler, which binds to
     * the Looper of the thread that constructs this printer.
     */
    private uan_printer mPrinter = new uan_printer(ApplicationUtil.getApp(),new Handler());

    @Override
    public void startPrint(List<PrintData> printDataList) throws Exception {

        for (int i = 0; i < printDataList.size(); i++) {
            PrintData printData = printDataList.get(i);
            LogUtil.D("UAN内置打印内容: " + printData.getPrintData());
            if (printData.isCommand()) {
                // These are substring checks: "GS ! 17" sets size (1, 1) and "GS ! 0" resets to
                // (0, 0).
                if (printData.getPrintData().contains("GS ! 17")) {
                    mPrinter.SetTextSize_uan(1, 1);
                }else if(printData.getPrintData().contains("GS ! 0")){
                    mPrinter.SetTextSize_uan(0, 0);
                }
                else if ("ESC a 1".equals(printData.getPrintData())) {
                }
                else if ("ESC a 0".equals(printData.getPrintData())) {
                }
                else if ("ESC a 2".equals(printData.getPrintData())) {
                }
                else if ("ESC E 1".equals(printData.getPrintData())) {
                }
                else if ("ESC E 0".equals(printData.getPrintData())) {
                }
            } else if (printData.isQrcode()) {
                // Exceptions from QR generation or photo download are not caught here; they leave
                // the method through throws Exception, and the paper is not cut.
                Bitmap qrcodeBitmap = QRUtils.createImage(printDataList.get(i).getPrintData());
                mPrinter.PrintBitmap_uan(qrcodeBitmap);

            } else if (printData.isPhoto()) {
                byte[] bytes = HttpUtils
                    .getData(printDataList.get(i).getPrintData());
                // An empty download prints nothing and writes no log entry.
                if (bytes.length != 0) {
                    Bitmap photoBitmap = BitmapFactory
                        .decodeByteArray(bytes, 0, bytes.length);
                    // BitmapFactory returns null when the bytes cannot be decoded, so the item is
                    // logged and skipped.
                    if (photoBitmap == null) {
                       LogUtil.E("print photo is null");
                    } else {
                        mPrinter.PrintBitmap_uan(photoBitmap);
                    }
                }
            } else if (printData.isIs1DBarcode()) {

                Bitmap bitmap = null;
                try {
                    // The barcode is rendered at 350 by 200 with an empty caption; any failure is
                    // logged and the loop moves on to the next item.
                    bitmap = BarCodeUtil
                        .CreateOneDCodeAndString(printData.getPrintData(),
                            350, 200, "");
                    if (bitmap == null) {
                        LogUtil.E("print photo is null");
                    } else {
                        mPrinter.PrintBitmap_uan(bitmap);
                    }
                }catch (Exception e){
                    LogUtil.w("生成一维条码失败",e);
                }

            } else if(printData.getPrintData().equals("\n")){
                // A lone newline is printed as a line of six spaces.
                mPrinter.PrintTicket_uan("      ");
                continue;
            }else {
                // Embedded newlines are removed, so each text item is passed to PrintTicket_uan as
                // one string with no line breaks.
                mPrinter.PrintTicket_uan(printData.getPrintData().replace("\n",""));
            }
        }

        // The paper is cut once after all items, and still runs when the list is empty.
        mPrinter.CutPaper_uan();

    }
}
