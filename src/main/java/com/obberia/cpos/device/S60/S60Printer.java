/*
 * Drives the S60's built-in printer through the com.posin.device SDK, using one lazily created
 * instance. startPrint turns each PrintData item into bytes in a single in-memory buffer: mapped
 * command names, QR codes, images and 1D barcodes as GS v raster data, and GBK text. It then
 * appends feed-and-cut and sends the whole job in one write. Every write opens a fresh Printer,
 * writes, and closes it in finally, which also clears the mInPrinting flag that checkReady sets.
 */
package com.obberia.cpos.device.S60;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BarCodeUtil;
import com.obberia.util.print_order_2_bitmap.BitImageEncoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.posin.device.Printer;
import com.posin.device.SDK;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * S60设备的打印机
 */
public class S60Printer implements IPrinter {
    /**
     * Widest raster row in dots; genBitmapCode crops any wider image to this many columns rather
     * than scaling it.
     */
    public static final int MAX_BIT_WIDTH = 384;
    private static final int BARCODE_WIDTH = 500;
    private static final int BARCODE_HEIGHT = 80;
    private static final int QRCODE_SIZE = 350;
    /**
     * Job buffer, replaced at the start of each startPrint call so bytes from an earlier job are
     * not sent again.
     */
    private ByteArrayOutputStream os;
    private static final byte[] CMD_OPEN_CASHDRAWER = new byte[]{0x1B, 0x70, 0x00, 0x48, 0x49};
    private static final byte[] CMD_INIT = new byte[]{0x1B, 0x40};
    private static final byte[] CMD_FONT_LARGE = new byte[]{0x1D, 0x21, 0x01 + 0x10};
    private static final byte[] CMD_FONT_CENTER = new byte[]{0x1D, 0x21, 0x00 + 0x10};
    private static final byte[] CMD_FONT_SMALL = new byte[]{0x1D, 0x21, 0};
    private static final byte[] CMD_PAGE_CENTER = new byte[]{0x1B, 0x61, 0x01};
    private static final byte[] CMD_PAGE_RIGHT = new byte[]{0x1B, 0x61, 0x02};
    private static final byte[] CMD_PAGE_LEFT = new byte[]{0x1B, 0x61, 0x00};
    private static final byte[] CMD_FONT_RUDE = new byte[]{0x1B, 0x45, 0x01};
    private static final byte[] CMD_FONT_NORMAL = new byte[]{0x1B, 0x45, 0x00};
    private static final byte[] CMD_FEED_AND_CUT = new byte[]{0x0A, 0x0A, 0x0A, 0x0A, 0x1D, 0x56, 0x01};

    private static S60Printer s60Printer;
    /**
     * Device handle, non-null only while print or printOrThrow is writing; both close and clear it
     * in finally.
     */
    private Printer prt = null;
    /**
     * Busy flag set by checkReady and cleared after every print or printOrThrow attempt, whether
     * it succeeded or not.
     */
    private boolean mInPrinting = false;

    private S60Printer() {
        //初始化打印机
        try {
            // Failures are only printed, so construction still succeeds when SDK setup throws.
            SDK.init(ApplicationUtil.getApp());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static S60Printer getInstance() {
        // Creates the instance on the first call and returns the same object after that.
        if (s60Printer == null) {
            synchronized (S60Printer.class) {
                s60Printer = new S60Printer();
            }
        }
        return s60Printer;
    }


    @Override
    public void startPrint(List<PrintData> dataList) throws Exception {
        os = new ByteArrayOutputStream();
        os.write(CMD_INIT);//初始化打印机
        for (int i = 0; i < dataList.size(); i++) {
            PrintData printData = dataList.get(i);
            if (printData.isCommand()) {
                String cmd = printData.getPrintData();
                // Font-size commands match by substring, while alignment and emphasis commands
                // must match exactly; a command string that matches none of these writes nothing.
                if (cmd.contains("GS ! 17")) {
                    os.write(CMD_FONT_LARGE);
                } else if (cmd.contains("ESC ! 16")) {
                    os.write(CMD_FONT_CENTER);
                } else if (cmd.contains("GS ! 0")) {
                    os.write(CMD_FONT_SMALL);
                } else if ("ESC a 1".equals(cmd)) {
                    os.write(CMD_PAGE_CENTER);
                } else if ("ESC a 0".equals(cmd)) {
                    os.write(CMD_PAGE_LEFT);
                } else if ("ESC a 2".equals(cmd)) {
                    os.write(CMD_PAGE_RIGHT);
                } else if ("ESC E 1".equals(cmd)) {
                    os.write(CMD_FONT_RUDE);
                } else if ("ESC E 0".equals(cmd)) {
                    os.write(CMD_FONT_NORMAL);
                }
            } else if (printData.isQrcode()) {
                // QR codes use error-correction level H at 350 by 350, encoded by BitImageEncoder.
                byte cmd[] =
                        BitImageEncoder.genQrcodePrinterCommand(ErrorCorrectionLevel.H, printData.getPrintData(), QRCODE_SIZE, QRCODE_SIZE);
                os.write(cmd);
            } else if (printData.isPhoto()) {
                byte printPhoto[] = HttpUtils.getData(printData.getPrintData()); //图片信息
                // An empty result skips the item, and a failed decode below is logged and skipped,
                // so one bad image does not abort the job.
                if (printPhoto.length == 0) {
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(printPhoto, 0, printPhoto.length);
                if (bitmap == null) {
                    LogUtil.E("print photo is null");
                    continue;//本条转图出错，放弃本打印
                }
                byte[] data = genBitmapCode(bitmap, false, false);
                os.write(data);
            } else if (printData.isIs1DBarcode()) {

                // Barcode failures are logged and skipped; exceptions from the other item types
                // abort the whole job instead.
                try {
                    Bitmap bitmap = BarCodeUtil.CreateOneDCodeAndString(printData.getPrintData(), 350, 200, "");
                    if (bitmap == null) {
                        LogUtil.E("print photo is null");
                        continue;//本条转图出错，放弃本打印
                    }
                    byte[] data = genBitmapCode(bitmap, false, false);
                    os.write(data);
                } catch (Exception e) {
                    LogUtil.w("生成一维条码失败", e);
                }
            } else {
                os.write(printData.getPrintData().getBytes("GBK"));
            }
        }

        // Feed and cut follow the last item, and nothing reaches the device until this single
        // write.
        os.write(CMD_FEED_AND_CUT);
        printOrThrow(os.toByteArray());
    }

    /**
     * Sends a whole job like print, but reports a failure to the caller.
     */
    private void printOrThrow(byte order[]) throws Exception {
        try {
            prt = Printer.newInstance();
            prt.write(order);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any Throwable, including SDK errors, is wrapped so the caller of startPrint gets a
            // checked Exception with the cause attached.
            throw new Exception("print failed", e);
        } finally {
            mInPrinting = false;
            if (prt != null) {
                prt.close();
                prt = null;
            }
        }
    }

    /**
     * 使用GS v命令生成点阵图
     */
    private static byte[] genBitmapCode(Bitmap bitmap, boolean doubleWidth, boolean doubleHeight) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth > MAX_BIT_WIDTH) {
            bitmapWidth = MAX_BIT_WIDTH;
        }
        // Rounds the width up to whole bytes: a 100-dot width gives (107/8*8)/8 = 13 bytes per
        // row, and a 500-dot image is first clamped to 384, giving 48.
        int bytesPerRow = ((bitmapWidth + 7) / 8 * 8) / 8;
        // The header stores bytes per row and row count as little-endian low/high byte pairs;
        // head[3] is the mode byte that the two flags below set.
        byte[] head = {0x1D, 0x76, 0x30, 0x00, (byte) (bytesPerRow & 0xFF), (byte) ((bytesPerRow >> 8) & 0xFF),
                (byte) (bitmapHeight & 0xFF), (byte) ((bitmapHeight >> 8) & 0xFF)};
        byte[] data = new byte[bytesPerRow * bitmapHeight];
        //如果长2x
        if (doubleWidth) {
            head[3] |= 1;
        }
        //如果高2x
        if (doubleHeight) {
            head[3] |= 2;
        }
        for (int i = 0; i < bitmapHeight; i++) {
            for (int j = 0; j < bitmapWidth; j++) {
                // Only the lowest 8 bits of the ARGB pixel (blue) are tested; values under 128
                // count as black and set a bit most significant first, so column 9 of row i sets
                // 0x40 in byte i*bytesPerRow+1.
                int curpix = bitmap.getPixel(j, i) & 0xff;

                if (curpix < 128) {
                    int index = i * bytesPerRow + j / 8;
                    data[index] |= 0x80 >> (j % 8);
                }
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(head.length + data.length);
        buffer.put(head);
        buffer.put(data);
        return buffer.array();
    }

    /**
     * Errors are printed and swallowed, so callers such as openBox get no sign of failure.
     */
    public void print(byte order[]) {
        try {
            prt = Printer.newInstance();
            prt.write(order);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            mInPrinting = false;
            if (prt != null) {
                prt.close();
                prt = null;
            }
        }
    }


    /**
     * Returns true when a job is already running, after showing a toast; otherwise it marks the
     * printer busy and returns false.
     */
    private boolean checkReady() {
        if (mInPrinting) {
            AppHandler.showUIToast("正在打印,请等待打印完成后再重新测试....");
            return true;
        }
        mInPrinting = true;
        return false;
    }

    public void openBox() {
        print(CMD_OPEN_CASHDRAWER);
    }


}
