/*
 * Prints a list of PrintData entries through the external printer binder that SunmiDeviceService
 * connects. QR codes, text, downloaded images and generated 1D barcodes are printed directly, and
 * known command strings are mapped to alignment, font zoom or drawer calls. If the binder is not
 * connected it shows a toast and prints nothing. Paper is fed and cut at the end unless a
 * drawer-open command appeared.
 */
package com.obberia.cpos.device.sunmi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BarCodeUtil;
import com.sunmi.extprinterservice.ExtPrinterService;

import java.util.List;

public class SunmiK1Printer implements IPrinter {

    private ExtPrinterService ext;

    @Override
    public void startPrint(List<PrintData> printList) throws Exception {
        // Read on each job because the binder arrives asynchronously and may still be null.
        ext = SunmiDeviceService.getInstance().ext;
        if (ext == null) {
            AppHandler.showUIToast("商米K1绑定打印机失败！");
            return;
        }
        boolean isOpenDrawer = false;
        ext.printerInit();
        for (int i = 0; i < printList.size(); i++) {
            PrintData printData = printList.get(i);
            LogUtil.D("商米K1打印内容:" + printData.toString());
            if (printData.isQrcode()) {
                ext.printQrCode(printData.getPrintData(), 8, 3);
            } else if (printData.isCommand()) {
                String command = printData.getPrintData();
                // Command strings must match exactly; unmatched ones are ignored. Both "GS ! 17"
                // and "ESC E 1" give double zoom, and both their off commands give normal zoom.
                if (command.equals("ESC a 1")) {
                    ext.setAlignMode(1);
                }
                if (command.equals("ESC a 0")) {
                    ext.setAlignMode(0);
                }
                if (command.equals("ESC a 2")) {
                    ext.setAlignMode(2);
                }
                if("GS ! 17".equals(command)){
                    ext.setFontZoom(2, 2);
                }
                if (command.equals("ESC E 1")) {
                    ext.setFontZoom(2, 2);
                }
                if("GS ! 0".equals(command)){
                    ext.setFontZoom(1, 1);
                }
                if (command.equals("ESC E 0")) {
                    ext.setFontZoom(1, 1);
                }
                if (command.equals("ESC P 0 60 240")) {
                    isOpenDrawer = true;
                    ext.openDrawer();
                }
            } else if (printData.isPhoto()) {
                byte[] photo_A = HttpUtils.getData(printData.getPrintData());
                // An empty download is skipped, as is one that does not decode; the bitmap is
                // recycled once sent.
                if (photo_A.length == 0) {
                    continue;
                }
                Bitmap photo = BitmapFactory.decodeByteArray(photo_A, 0, photo_A.length);
                if (photo == null) {
                    LogUtil.E("print photo is null");
                    continue;
                }
                ext.printBitmap(photo, 0);
                photo.recycle();
            } else if (printData.isIs1DBarcode()) {
                try {
                    // The barcode is rendered as a 350 by 200 bitmap and recycled after printing;
                    // a generation error only skips this entry.
                    Bitmap bitmap = BarCodeUtil.CreateOneDCodeAndString(printData.getPrintData(), 350, 200, "");
                    if (bitmap == null) {
                        LogUtil.E("print photo is null");
                    } else {
                        ext.printBitmap(bitmap, 0);
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    LogUtil.w("生成一维条码失败", e);
                }
            } else {
                String str = printData.getPrintData();
                if (str.contains("\n")) {
                    ext.printText(str);
                } else {
                    ext.printText(str);
                }
            }
        }
        // A drawer-open command anywhere in the list suppresses the three-line feed and cut for
        // the whole job.
        if (!isOpenDrawer) {
            ext.lineWrap(3);
            ext.cutPaper(0, 0);
        }
    }
}
