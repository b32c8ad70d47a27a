/*
 * Sends a list of PrintData items to a USB receipt printer through UsbPrinter, which the
 * constructor opens by vendor and product id and initialises. startPrint handles the items in list
 * order and picks a path by item type: a QR code, a fixed set of command strings mapped to
 * alignment, double size, bold and cash-drawer calls, a photo decoded to a bitmap, a 1D barcode
 * rendered to a bitmap, and otherwise plain text. After the loop, five blank lines are fed and the
 * paper is cut, unless the job contained the drawer command.
 */
package com.obberia.cpos.device.jaltevex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jaltevex.wtandroidjar.UsbPrinter;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BarCodeUtil;

import java.util.List;

public class JaltevexPrinter implements IPrinter {
    /**
     * Charset name passed with every text print, so text is encoded as GBK bytes.
     */
    private final String charString = "GBK";
    private UsbPrinter usbPrinter;//中科

    /**
     * vid and pid select which USB device UsbPrinter opens; PRN_Init runs once per instance,
     * before any startPrint call.
     */
    public JaltevexPrinter(int vid, int pid) {
        usbPrinter = new UsbPrinter(vid, pid);
        usbPrinter.PRN_Init();
    }

    @Override
    public void startPrint(List<PrintData> printDatas) throws Exception {
        // Set when any item is the drawer command; it skips the closing feed and cut, so a
        // drawer-only job does not waste paper.
        boolean isOpen = false;
        for (int i = 0; i < printDatas.size(); i++) {
            PrintData printDate = printDatas.get(i);
            LogUtil.D("中科英泰打印内容:" + printDate.toString());
            // Line spacing is reset to 0 before every item, whatever its type.
            usbPrinter.PRN_SetLineSpace(0);
            // The type checks run in this order, so an item flagged as both QR code and command
            // prints as a QR code.
            if (printDate.isQrcode()) {
                usbPrinter.PRN_PrintQRCode(printDate.getPrintData(), 8);
            } else if (printDate.isCommand()) {
                String str = printDate.getPrintData();
                // Each command must equal one of seven literals exactly; a string matching none of
                // them is ignored without error. Because the literals differ, at most one branch
                // fires per item.
                if (str.equals("ESC a 1")) {//居中
                    usbPrinter.PRN_Alignment(1);
                }
                if (str.equals("ESC a 0")) {
                    usbPrinter.PRN_Alignment(0);
                }
                if (str.equals("GS ! 17")) {//放大
                    usbPrinter.PRN_EnableDoubleWidthandHeight();
                }
                if (str.equals("ESC E 1")) {//加粗
                    usbPrinter.PRN_EnableBoldFont(1);
                }
                if (str.equals("GS ! 0")) {
                    usbPrinter.PRN_DisableDoubleWidthandHeight();
                }
                if (str.equals("ESC E 0")) {
                    usbPrinter.PRN_EnableBoldFont(0);
                }
                // The drawer opens at this point in the job, before later items print; openBox
                // logs any failure instead of throwing.
                if (str.equals("ESC P 0 60 240")) {//开钱箱
                    isOpen = true;
                    openBox();
                }
            } else if (printDate.isPhoto()) {
                byte[] bytes = HttpUtils.getData(printDate.getPrintData());
                // An empty byte array skips the item and nothing is printed for it.
                if (bytes.length == 0) {
                    continue;
                }
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bmp == null) {
                    LogUtil.E("print photo is null");
                    continue;
                }
                // The bitmap is recycled right after printing because it is not used again.
                usbPrinter.PRN_PrintDotBitmap(bmp, 2);
                bmp.recycle();
            } else if (printDate.isIs1DBarcode()) {
                Bitmap bmp = null;
                try {
                    // Renders the code as a 350 by 200 bitmap with an empty extra string; a null
                    // result or an exception skips only this item, and the exception is logged as
                    // a warning.
                    bmp = BarCodeUtil.CreateOneDCodeAndString(printDate.getPrintData(), 350, 200, "");
                    if (bmp == null) {
                        LogUtil.E("print photo is null");
                        continue;
                    }
                    usbPrinter.PRN_PrintDotBitmap(bmp, 2);
                    bmp.recycle();
                } catch (Exception e) {
                    LogUtil.w("生成一维条码失败", e);
                }
            } else {
                String str = printDate.getPrintData();
                // Text containing a newline uses the three-argument PRN_Print with true;
                // single-line text uses the two-argument form.
                if (str.contains("\n")) {
                    usbPrinter.PRN_Print(str, charString, true);
                } else {
                    usbPrinter.PRN_Print(str, charString);
                }
            }
        }
        // Example: the items "Total 5.00" and "ESC P 0 60 240" print the text, open the drawer,
        // and end with no feed and no cut.
        if (!isOpen) {
            for (int i = 0; i < 5; i++) {
                usbPrinter.PRN_Print(" ", charString, true);
            }
            usbPrinter.PRN_CutPaper();
        }
    }

    /**
     * Swallows exceptions, so a drawer failure never aborts the rest of the print loop.
     */
    private void openBox() {
        try {
            usbPrinter.PRN_OpenDrw();
        } catch (Exception e) {
            LogUtil.E("openbox error " + e.getMessage());
        }
    }
}
