/*
 * Drives an iMin built-in printer through PrinterHelper as a lazily created singleton. Creating
 * the instance starts the printer service with the application context, and onDestroy stops it.
 * startPrint walks a PrintData list in order: command strings become font, alignment and bold
 * settings, QR, photo and barcode items become bitmaps, and everything else is sent as text.
 * Settings from a command stay in force for the items after it, and the job ends with one cut.
 */
package com.obberia.cpos.device.imin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BarCodeUtil;
import com.obberia.util.QRUtils;
import com.imin.printer.PrinterHelper;

import java.util.List;

public class IminSdk2 implements IPrinter {

    private static IminSdk2 uniqueInstance;


    /**
     * Double-checked locking takes the class lock only while no instance exists; the second null
     * check stops two threads that both saw null from each initialising the printer service.
     */
    public static IminSdk2 getInstance() {
        if (uniqueInstance == null) {
            synchronized (IminSdk2.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new IminSdk2();
                }
            }
        }
        return uniqueInstance;
    }

    private IminSdk2() {
        PrinterHelper.getInstance().initPrinterService(ApplicationUtil.getApp());
    }

    public void onDestroy() {
       PrinterHelper.getInstance().deInitPrinterService(ApplicationUtil.getApp());
    }

    @Override
    public void startPrint(List<PrintData> printDataList) throws Exception {
        // A command that matches none of the strings below is skipped, and an exception from any
        // item except a barcode leaves the loop before the cut.
        for(int i=0;i<printDataList.size();i++){
            PrintData data = printDataList.get(i);
            if (data.isCommand()) {
                String printData = data.getPrintData();
                // Font sizes are matched with contains, so surrounding text still applies;
                // alignment and bold must match exactly.
                if(printData.contains("GS ! 17")){
                    PrinterHelper.getInstance().setFontMultiple(2,2);
                }else if(printData.contains("ESC ! 16")){
                    PrinterHelper.getInstance().setFontMultiple(1,1);
                }else if(printData.contains("GS ! 0")){
                    PrinterHelper.getInstance().setFontMultiple(0,0);
                }else if("ESC a 1".equals(printData)){
                    PrinterHelper.getInstance().setCodeAlignment(1);
                }else if("ESC a 0".equals(printData)){
                    PrinterHelper.getInstance().setCodeAlignment(0);
                }else if("ESC a 2".equals(printData)){
                    PrinterHelper.getInstance().setCodeAlignment(2);
                }else if("ESC E 1".equals(printData)){
                    PrinterHelper.getInstance().setFontBold(true);
                }else if("ESC E 0".equals(printData)){
                    PrinterHelper.getInstance().setFontBold(false);
                }
            } else if (data.isQrcode()) {
                Bitmap bitmap = QRUtils.createQRCodeBitmap(data.getPrintData(), 200);
                if (bitmap == null) {
                    LogUtil.E("print photo is null");
                } else {
                    PrinterHelper.getInstance().printBitmap(bitmap, null);
                }
            } else if (data.isPhoto()) {
                Bitmap bitmap;
                byte[] bitmapBuffer = HttpUtils.getData(data.getPrintData());
                // An empty buffer prints nothing and logs nothing; bytes BitmapFactory cannot
                // decode give null, which getBlackWhiteBitmap passes through to the log branch.
                if (bitmapBuffer.length != 0) {
                    //对Bitmap进行黑白处理
                    bitmap = getBlackWhiteBitmap(BitmapFactory.decodeByteArray(bitmapBuffer, 0, bitmapBuffer.length));
                    if (bitmap == null) {
                        LogUtil.E("print photo is null");
                    } else {
                        PrinterHelper.getInstance().printBitmapColorChart(bitmap, null);
                    }
                }
            }else if (data.isIs1DBarcode()) {
                try {
                    // A failure building the barcode is logged and the job goes on with the next
                    // item.
                    Bitmap bitmap = BarCodeUtil.CreateOneDCodeAndString(data.getPrintData(), 350, 200, "");
                    if (bitmap == null) {
                        LogUtil.E("print photo is null");
                    } else {
                        PrinterHelper.getInstance().printBitmap(bitmap, null);
                    }
                }catch (Exception e){
                    LogUtil.w("生成一维条码失败",e);
                }

            } else {
                PrinterHelper.getInstance().printText(data.getPrintData(), null);
            }
        }
        PrinterHelper.getInstance().fullCut();
    }

    public static Bitmap getBlackWhiteBitmap(Bitmap bitmap) {
        // 图片数据无法解码时没有可处理的位图
        if (bitmap == null) {
            return null;
        }
        // Each pixel becomes 0.33*R + 0.59*G + 0.11*B, blended onto white by its alpha; opaque
        // (100,100,100) gives 33+59+11 = 103, and a fully transparent pixel becomes 255.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap blackWhiteBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        int length = w * h;
        int[] pixels = new int[length];
        int[] pixel = new int[length];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int clr = pixels[i];
            int red = (clr & 0x00ff0000) >> 16; // 取高两位
            int green = (clr & 0x0000ff00) >> 8; // 取中两位
            int blue = clr & 0x000000ff; // 取低两位
            int alpha = (clr & 0xff000000) >> 24; // 取透明位
            int gray = (int) ((float) red * 0.33 + (float) green * 0.59
                    + (float) blue * 0.11);
            // The weights add up to 1.03, so pure white gives 262 and is clamped here.
            if (gray > 255) {
                gray = 255;
            }
            // RGB_565 holds no alpha, so transparency is baked in here by weighting the gray
            // against white: (gray*a + 255*(255-a)) / 255.
            gray = (gray * (alpha & 0xff) + 255 * (255 - (alpha & 0xff))) / 255;
            clr = Color.argb(alpha, gray, gray, gray);
            pixel[i] = clr;
        }
        blackWhiteBitmap.setPixels(pixel, 0, w, 0, 0, w, h);
        return blackWhiteBitmap;
    }

    /**
     * Opens the cash drawer through the PrinterHelper service set up in the constructor.
     */
    public void openBox() {
        PrinterHelper.getInstance().openDrawer();
    }
}
