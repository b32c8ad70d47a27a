/*
 * Prints a list of PrintData on a built-in printer through MTHardwareCenter by turning each entry
 * into byte buffers. ESC/POS command text, a QR code sequence, black-and-white raster slices of
 * downloaded photos or generated 1D barcodes, and text encoded with CHARSET are all supported.
 * Every buffer goes through transfer, which passes it to the hardware center's asynchronous print
 * call and only logs the callback result. A job opens with a printer init and closes with two line
 * feeds and the cutPaper buffer. A list holding one matching command entry is skipped.
 */
package com.obberia.cpos.device.mt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.esc_pos.EscposUtil;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BarCodeUtil;
import com.obberia.util.DeviceUtil;
import com.imin.printerlib.util.BmpUtils;
import com.sankuai.hardware.mthwsrvmgrsdk.IPrintCallback;
import com.sankuai.hardware.mthwsrvmgrsdk.MTHardwareCenter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 美团L4内置打印机
 *
 */
public class MTL4Printer implements IPrinter {

    @Override
    public void startPrint(List<PrintData> dataList) throws Exception{
        // Index 0 is read before the size check, so an empty list throws here. A lone command
        // entry equal to the marker ends the call with nothing sent.
        PrintData printData = dataList.get(0);
        if (dataList.size() == 1 && printData.isCommand() && printData.getPrintData().equals("")) {
            return;
        }
        // Sent once, before any entry.
        transfer(ESCUtil.init_printer());
        LogUtil.D("" + dataList.size());

        for (int i = 0; i < dataList.size(); i++) {
            PrintData data = dataList.get(i);
            // The QR flag is tested first, so an entry flagged as both QR and command prints as a
            // QR code. The value 8 is passed as the size.
            if (data.isQrcode()) {
                PRN_PrintQRCode(data.getPrintData(), 8);
                continue;
            }
            if(data.isCommand()==true){
                String printdata = data.getPrintData();
                LogUtil.D("" + printdata);
                // The marker command sends ESCUtil.opencash() unless DeviceUtil.isWINTECGENERAL()
                // is true. Any other command text is converted from its ESC/POS text form to
                // bytes.
                if(printdata.equals("")) {
                    if(!DeviceUtil.isWINTECGENERAL()){
                        transfer(ESCUtil.opencash());
                    }
                }else {
                    if(!transfer(EscposUtil.convertEscposToBinary(printdata))) {
                        break;
                    }
                }
            }else if(data.isPhoto()==true){
                List<byte[]> voteBmpSrc = new ArrayList<>();
                // The entry text is used as the address for a blocking fetch of the image bytes.
                // An empty response skips the entry.
                byte[] bytes = HttpUtils.getData(data.getPrintData());
                if(bytes.length == 0){
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                //转换成黑白
                bitmap = bitmap == null ? null : getBlackWhiteBitmap(bitmap);
                // Bytes that do not decode leave bitmap null; the entry is logged and skipped.
                if (bitmap == null){
                    LogUtil.E("print photo is null");
                    continue;
                }

                List<Bitmap> bitmaps = new ArrayList<>();
                int height = bitmap.getHeight();

                //按照打印机最大的打印宽度576进行缩放处理。
                int width = bitmap.getWidth();
                // Images wider than 576 are scaled down to width 576, keeping the aspect ratio
                // with integer division. For example, 1152x400 becomes 576x200. Narrower images
                // keep their size.
                if (width > 576) {
                    height = width > 576 ? height * 576 / width : height;
                    width = width > 576 ? 576 : width;
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                //将一张大图片，根据最大的图片打印高度进行切割，切割为多张“适合打印的图片”
                bitmaps = BmpUtils.cutBitmap(120, bitmap);
                // Every slice from cutBitmap (given 120) is converted to raster bytes before any
                // is sent, so all slices sit in memory at once.
                for (int j = 0; j < bitmaps.size(); j++) {
                    Bitmap mBitmap = bitmaps.get(j);
                    voteBmpSrc.add(BmpUtils.printDiskImagefile(BmpUtils.getPixelsByBitmap(mBitmap), mBitmap.getWidth(), mBitmap.getHeight()));
                }
                //循环打印每一张图片
                for (int j = 0; j < voteBmpSrc.size(); j++) {
                    // A failed slice is logged and the remaining slices are still sent.
                    try {
                        transferPhoto(voteBmpSrc.get(j));
                    }catch (Exception e) {
                        LogUtil.w("transfer fail", e);
                    }
                }
                // Only the last bitmap reference is recycled; the slices are not recycled here.
                bitmap.recycle();
            }else if(data.isIs1DBarcode()) {
                try {
                    //将一张大图片，根据最大的图片打印高度进行切割，切割为多张“适合打印的图片”
                    List<Bitmap> bitmaps = new ArrayList<>();
                    List<byte[]> voteBmpSrc = new ArrayList<>();
                    // Renders the entry text as a barcode bitmap, passing 350 and 200 to
                    // BarCodeUtil. It then takes the same scale, slice and send path as photos,
                    // but skips the black-and-white step.
                    Bitmap printPic = BarCodeUtil.CreateOneDCodeAndString(data.getPrintData(), 350, 200, "");

                    if (printPic == null){
                        LogUtil.E("print photo is null");
                        continue;
                    }

                    List<Bitmap> bitmaps1 = new ArrayList<>();
                    int height = printPic.getHeight();
                    //按照打印机最大的打印宽度576进行缩放处理。
                    int width = printPic.getWidth();
                    if (width > 576) {
                        height = width > 576 ? height * 576 / width : height;
                        width = width > 576 ? 576 : width;
                        printPic = Bitmap.createScaledBitmap(printPic, width, height, true);
                    }

                    bitmaps = BmpUtils.cutBitmap(120, printPic);
                    for (int j = 0; j < bitmaps.size(); j++) {
                        Bitmap mBitmap = bitmaps.get(j);
                        voteBmpSrc.add(BmpUtils.printDiskImagefile(BmpUtils.getPixelsByBitmap(mBitmap), mBitmap.getWidth(), mBitmap.getHeight()));
                    }

                    //循环打印每一张图片
                    for (int j = 0; j < voteBmpSrc.size(); j++) {
                        try {
                            transferPhoto(voteBmpSrc.get(j));
                        }catch (Exception e) {
                            LogUtil.w("transfer fail", e);
                        }
                    }
                    printPic.recycle();
                } catch (Exception e) {
                    // Any failure while building or sending the barcode is logged, and the job
                    // moves on to the next entry.
                    LogUtil.w("生成一维条码失败", e);
                }
            }else{
                String printdata = data.getPrintData();
                LogUtil.D("" + printdata);
                try {
                    // If CHARSET is not supported, only this entry is dropped after logging.
                    transfer(printdata.getBytes(CHARSET));
                } catch (UnsupportedEncodingException e) {
                    LogUtil.w("transfer fail", e);
                }
            }
        }

        // The two line feeds and the cut buffer follow the last entry even when an entry failed.
        tabLine();
        cutPaper();
    }

    /**
     * Used for text entries and tabLine. getBytes reports an unsupported name as
     * UnsupportedEncodingException, which both callers catch.
     */
    private static final String CHARSET = "";


    /**
     * Queues the buffer with MTHardwareCenter and returns true right away. Success or failure
     * arrives later through the callback and is only logged, so callers never see a print failure.
     */
    private boolean transfer(byte[] bytes) {
        MTHardwareCenter.get().print(bytes, new IPrintCallback.Stub() {
            @Override
            public void onSuccess() {
                LogUtil.D("print.onSuccess()");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.D("print.onFailure()");
            }
        });
        return true;
    }

    /**
     * Photo and barcode slices use the same path as every other buffer.
     */
    private boolean transferPhoto(byte[] bytes) {
        return transfer(bytes);
    }

    private boolean tabLine() {
        try {
            return transfer("\n\n".getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void cutPaper() {
        // The cut is sent as a fixed byte buffer through transfer, after tabLine.
        transfer(new byte[] {});
    }

    /**
     * Created on the first getInstance call with no lock, then reused.
     */
    private static MTL4Printer mInstance;
    public static MTL4Printer getInstance(){
        if(mInstance == null){
            mInstance = new MTL4Printer();
        }
        return mInstance;
    }

    /**
     * 将图片转换成黑白
     * @param bitmap
     * @return
     */
    public static Bitmap getBlackWhiteBitmap(Bitmap bitmap) {
        // Produces a grey copy, not a two-tone one. Each pixel becomes a weighted luminance, which
        // is then blended toward white by the pixel's transparency.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // RGB_565 holds no alpha, so the alpha written below is not kept. The blend toward white
        // keeps transparent areas light in the output.
        Bitmap bmpout = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int[] pixels = new int[width * height];
        int[] pixelsout = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int a, r, g, b, zr, zg, zb, z;
        for (int i = 0; i < pixels.length; i++) {
            zr = (r = Color.red(pixels[i]));
            zg = (r = Color.green(pixels[i]));
            zb = (r = Color.blue(pixels[i]));
            a = Color.alpha(pixels[i]);
            // Weights 0.33, 0.59 and 0.11 sum to 1.03. RGB (200,100,50) gives 66+59+5.5=130.5,
            // truncated to 130. Pure white gives 262, which the next line caps at 255.
            z = (int) (zr * 0.33 + zg * 0.59 + zb * 0.11);
            // Blends toward white by alpha. a=0 gives 255, a=255 keeps z, and z=130 with a=128
            // gives (16640+32385)/255=192.
            z = (Math.min(z, 255) * a + 255 * (255 - a)) / 255;
            r = (z > 255) ? 255 : z;
            g = (z > 255) ? 255 : z;
            b = (z > 255) ? 255 : z;

            int argb = Color.argb(a, r, g, b);
            pixelsout[i] = argb;
        }
        bmpout.setPixels(pixelsout, 0, width, 0, 0, width, height);
        return bmpout;
    }

    /**
     * Sends the QR code command sequence to the printer.
     *
     * @param str   Qrcode
     * @param cpSize value written into the size command
     * @return true
     */
    private boolean PRN_PrintQRCode(String str, int cpSize) {
        byte[] cmd = {};
        byte[] cmd1 = {};
        byte[] cmd2 = {};
        byte[] cmd_print = {};
        byte[] Pdata = str.getBytes();
        cmd1[7]=(byte)cpSize;
        // The buffer is eight header bytes followed by the string's characters, and byte 3 holds
        // the length plus 3. For example, "ABC" fills an 11-byte buffer with 6 in byte 3.
        byte[] cmd3 = new byte[str.length() + 8];
        cmd3[0] = 0x1D;
        cmd3[1] = 0x28;
        cmd3[2] = 0x6B;
        cmd3[3] = (byte) (str.length() + 3);
        cmd3[4] = 0x00;
        cmd3[5] = 0x31;
        cmd3[6] = 0x50;
        cmd3[7] = 0x30;
        for (int i = 0; i < str.length(); i++) {
            cmd3[8 + i] = Pdata[i];
        }
        // The five buffers go out through separate transfer calls in a fixed order, with the data
        // buffer fourth.
        transfer(cmd);
        transfer(cmd1);
        transfer(cmd2);
        transfer(cmd3);
        transfer(cmd_print);
        return true;
    }

}
