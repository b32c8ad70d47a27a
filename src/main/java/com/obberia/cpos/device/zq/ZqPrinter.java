/*
 * Drives a printer through the CydaLin library to print a list of PrintData items. The constructor
 * opens the connection and records success in status, and startPrint refuses to run unless that
 * succeeded. startPrint then walks the items in order: it draws QR codes, images and
 * one-dimensional barcodes as bitmaps, sends plain text directly, and turns a small set of
 * ESC/POS-style command strings into the library's own escape text or a cash-drawer call. The
 * printer handle is static, so every instance shares the most recently created connection.
 */
package com.obberia.cpos.device.zq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BarCodeUtil;
import com.obberia.util.QRUtils;
import com.cydalin.CydaLin;

import java.util.List;

public class ZqPrinter implements IPrinter {

    /**
     * True only when Prn_Connect returned 0 in the constructor, and never reset afterward.
     */
    private boolean status;
    public static CydaLin prn;

    public ZqPrinter(Context context) {
        prn = new CydaLin();
        int result = prn.Prn_Connect("ttys1:115200",context);
        // Any nonzero result leaves status false, so later startPrint calls throw instead of
        // printing.
        if (result != 0){
            return;
        }

        status = true;
    }

    @Override
    public void startPrint(List<PrintData> datas) throws Exception {
        if (!status){
            throw new Exception("Printer is not connected");
        }
        if (prn == null){
            throw new Exception("Printer is not connected");
        }
        for (int i = 0; i < datas.size(); i++) {
            String data = datas.get(i).getPrintData();
            LogUtil.D("data : " + data);
            // Items flagged as commands skip rendering and go to the command mapping below. For
            // other items the QR, photo and barcode flags are tested in that order, so only the
            // first true flag applies, and plain text is the fallback.
            if (!datas.get(i).isCommand()){
                if (datas.get(i).isQrcode()) {
                    // A null QR bitmap skips only this item; later items still print.
                    Bitmap bm = QRUtils.createQRCodeBitmap(data, 200);
                    if (bm == null) {
                        LogUtil.E("print qrcode is null");
                        continue;
                    }
                    int printQr = prn.Prn_PrintBitmap(bm, 0);
                    bm.recycle();
                    LogUtil.D("printQr:" + printQr);
                } else if (datas.get(i).isPhoto()) {
                    // The item's print data is used as the source for the image bytes; an empty
                    // result prints nothing and raises no error.
                    byte[] image = HttpUtils.getData(datas.get(i).getPrintData());
                    if (image.length != 0) {
                        Bitmap bp = BitmapFactory.decodeByteArray(image, 0, image.length);
                        if (bp == null){
                            LogUtil.E("print photo is null");
                        }else {
                            prn.Prn_PrintBitmap(bp, 0);
                        }
                    }
                } else if (datas.get(i).isIs1DBarcode()) {
                    // Barcode generation failures are logged and swallowed so the remaining items
                    // still print.
                    try {
                        Bitmap bitmap = BarCodeUtil.CreateOneDCodeAndString(
                                datas.get(i).getPrintData(),
                                350, 200, "");
                        if (bitmap == null){
                            LogUtil.E("print photo is null");
                        }else {
                            prn.Prn_PrintBitmap(bitmap, 0);
                        }
                    } catch (Exception e) {
                        LogUtil.w("生成一维条码失败", e);
                    }
                }else {
                    prn.Prn_PrintString(data);
                }
            }else {
                // Only these exact strings are recognised, and any other command is ignored. For
                // example "ESC a 1" becomes "ESC|cA", while "GS ! 17" sends two codes in sequence.
                String esc_data = datas.get(i).getPrintData();
                if (esc_data.equals("ESC a 1")){
                    prn.Prn_PrintEscText("ESC|cA");
                }else if (esc_data.equals("ESC a 0")){
                    prn.Prn_PrintEscText("ESC|lA");
                }else if (esc_data.equals("ESC a 2")){
                    prn.Prn_PrintEscText("ESC|rA");
                }else if ("GS ! 17".equals(esc_data)){
                    prn.Prn_PrintEscText("ESC|bC");
                    prn.Prn_PrintEscText("ESC|4C");
                }else if ("GS ! 0".equals(esc_data)){
                    prn.Prn_PrintEscText("ESC|1C");
                }else if("ESC P 0 60 240".equals(esc_data)){
                    prn.Prn_OpenCashbox();
                }
            }

        }
        // Runs after every job.
        prn.Prn_LineFeed(3);/*打印完成后留出一定空行，方便撕纸*/
        prn.Prn_CutPaper(80);/*自动切纸*/

   }
}
