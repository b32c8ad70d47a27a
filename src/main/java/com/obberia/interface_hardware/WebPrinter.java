/*
 * Sends a list of PrintData items to a network receipt printer over a raw TCP socket as ESC/POS
 * bytes. startPrint opens the connection, retrying up to two more times one second apart, then
 * hands the items to printInner, and closes the socket on every exit path. printInner walks the
 * items in order and picks one route per item: raw QR bytes, a downloaded and scaled image, a
 * generated 1D barcode, a named command string, a cut, or GB2312 text. It ends with a partial cut
 * unless a cash-drawer or cut item was sent. The socket and its two streams are instance fields
 * shared by the open, close and print methods, so two jobs running at once on one instance would
 * overwrite each other's connection.
 */
package com.obberia.interface_hardware;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BarCodeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import net.posprinter.utils.BitmapProcess;
import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos58;

public class WebPrinter implements IPrinter {

    /**
     * Page width passed to printRasterBmp for every raster part of images and barcodes. Images are
     * first shrunk to at most 380 pixels wide so they fit inside it.
     */
    private static final int PAGE_WIDTH = 384;
    /**
     * Set by openPort or openPortPrinter and reset to null by closePort. printInner writes to
     * outputStream without checking it, so it must only run after a successful open.
     */
    private Socket socket = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;

    private String targetIP = null;
    private int port;

    /**
     * Only stores the address. No connection is made until openPort or openPortPrinter is called.
     */
    public WebPrinter(String targetIP, int port) {

        this.targetIP = targetIP;
        this.port = port;
    }

    public String getTargetIP() {
        return targetIP;
    }

    //连接网络打印机
    public boolean openPort() {
        // Connecting waits up to 4000 ms, and later reads time out after 10000 ms. On any
        // IOException, closePort clears whatever was partly set up and false is returned, so the
        // socket fields are non-null only after success.
        try {
            LogUtil.I("WebPrinter ip:" + targetIP + "port:" + port);
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(targetIP, port);
            socket.connect(socketAddress, 4000);
            socket.setSoTimeout(10000);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            LogUtil.w("connect fail", e);
            closePort();
            return false;
        }
        return true;
    }


    /**
     * Works like openPort with a 1000 ms connect timeout, a 1000 ms read timeout and no log line,
     * so an unreachable printer is reported after about one second.
     */
    public boolean openPortPrinter() {
        try {
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(targetIP, port);
            socket.connect(socketAddress, 1000);
            socket.setSoTimeout(1000);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            LogUtil.w("connect fail", e);
            closePort();
            return false;
        }
        return true;
    }


    /**
     * Each field is closed only if it is non-null and is then set to null, so repeated calls do
     * nothing extra. Closing the socket also closes its streams. If any close throws, the
     * remaining fields are left as they were.
     */
    public void closePort() {
        LogUtil.I("close net printer");
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Exception e) {
            LogUtil.w("close fail", e);
        }
    }

    /**
     * 开始网络打印
     */
    @Override
    public void startPrint(List<PrintData> data) throws Exception {
        LogUtil.I("开始网络打印");

        // A null or empty list is rejected before any connection is attempted.
        if (data == null || data.isEmpty()) {
            LogUtil.I("打印数据不存在");
            throw new Exception("打印数据不存在");
        }

        // The boolean from openPort is ignored and success is judged from the fields. After one
        // failed attempt, two more follow, each after a one-second sleep. Example: an unreachable
        // host costs about 3 × 4000 ms + 2 × 1000 ms = 14 s before the exception below.
        openPort();
        if (socket == null || outputStream == null || socket.isClosed()) {
            closePort();
            for (int i = 0; i < 2; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    // Restores the interrupt flag for the caller, but the retry loop still goes
                    // on.
                    Thread.currentThread().interrupt();
                }
                if (openPort()) {
                    break;
                }
            }
        }

        if (socket == null || outputStream == null || socket.isClosed()) {
            LogUtil.E("网络打印机连接失败");
            throw new Exception("网络打印机连接失败");
        }
        // On a write failure the thread waits one second, closes and rethrows. The finally block
        // then calls closePort again, which finds the fields already null.
        try {
            printInner(data);
            LogUtil.I("网络打印结束");
        } catch (Exception e) {
            LogUtil.w("net printer write fail,retry", e);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                Thread.currentThread().interrupt();
            }
            closePort();
            // Reports the failure to the caller.
            throw e;
        } finally {
            // The socket is always closed when startPrint exits.
            closePort();
        }
    }


    /**
     * Starts every job with ESCUtil.addSound(). The two flags record whether a cash-drawer command
     * or a cut was sent, which decides the automatic cut after the loop.
     */
    private void printInner(List<PrintData> data) throws Exception {
        outputStream.write(ESCUtil.addSound());
        boolean opencash_flag = false;
        boolean cut_flag = false;

        for (PrintData d : data) {
            String actualInfo = d.getPrintData();
            LogUtil.I("网口打印内容 : " + actualInfo);

            // QR items carry ready-made bytes in getBaty and are sent unchanged. Their
            // getPrintData text is only logged.
            if (d.isQrcode()) {
                //打印二维码
                outputStream.write(d.getBaty());
                outputStream.flush();
            } else {
                //打印行项信息或图片

                //图片打印
                if (d.isPhoto()) {
                    List<byte[]> dataList = new ArrayList<byte[]>();

                    // For an image item, getPrintData is passed to HttpUtils.getData. An empty
                    // result skips the item without any log.
                    byte[] image = HttpUtils.getData(actualInfo);
                    if (image.length != 0) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);

                        // The image is shrunk to 380 pixels wide and turned to gray. Each part
                        // returned by cutBitmap becomes one raster command. A failed write of one
                        // part is logged, and the remaining parts are still sent.
                        Bitmap bitmaps = scaleBitmap(bitmap);
                        if (bitmaps == null) {
                            LogUtil.E("print photo is null");
                        } else {
                            List<byte[]> list = new ArrayList<>();
                            List<Bitmap> part = BitmapProcess.cutBitmap(50, bitmaps);

                            for (int k = 0; k < part.size(); k++) {
                                list.add(DataForSendToPrinterPos58.printRasterBmp(0, part.get(k),
                                        BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Left, PAGE_WIDTH));
                            }

                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    outputStream.write(list.get(i));
                                    outputStream.flush();
                                } catch (Exception e) {
                                    LogUtil.w("transfer fail", e);
                                }
                            }

                            // Frees the gray copy made by getBlackWhiteBitmap.
                            bitmaps.recycle();

                        }
                    }
                } else {
                    // The barcode is drawn at 350 × 200 by BarCodeUtil and sent part by part, like
                    // images. The continue skips the later branches even when the bitmap is null.
                    // If generation throws, the item falls through to the command, cut or text
                    // handling below, so its content can print as plain text.
                    if (d.isIs1DBarcode()) {
                        try {
                            Bitmap bitmap = BarCodeUtil.CreateOneDCodeAndString(actualInfo, 350, 200, "");

                            if (bitmap == null) {
                                LogUtil.E("print photo is null");
                            } else {
                                List<byte[]> dataList = new ArrayList<byte[]>();
                                List<byte[]> list = new ArrayList<>();
                                List<Bitmap> part = BitmapProcess.cutBitmap(50, bitmap);

                                for (int i = 0; i < part.size(); i++) {
                                    list.add(DataForSendToPrinterPos58.printRasterBmp(0, part.get(i),
                                            BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Left, PAGE_WIDTH));
                                }

                                for (int i1 = 0; i1 < list.size(); i1++) {
                                    try {
                                        outputStream.write(list.get(i1));
                                        outputStream.flush();
                                    } catch (Exception e) {
                                        LogUtil.w("transfer fail", e);
                                    }
                                }
                                bitmap.recycle();

                            }
                            continue;
                        } catch (Exception e) {
                            //条码生成失败时按普通数据继续处理
                            LogUtil.w("生成一维条码失败", e);
                        }
                    }

                    // Command items are matched on the exact string, for example "GS ! 17" sends
                    // fontSizeSetBig(2). A string that matches nothing sends no bytes.
                    if (d.isCommand()) {
                        //命令信息

                        if ((!d.isCommand() && "\n".equals(actualInfo))) {
                            //换行操作
                            outputStream.write(ESCUtil.nextLine(1));
                            outputStream.flush();
                        } else {
                            if (actualInfo.equals("GS ! 17")) {
                                outputStream.write(ESCUtil.fontSizeSetBig(2));
                                outputStream.flush();
                            } else if (actualInfo.equals("GS ! 0")) {
                                outputStream.write(ESCUtil.fontSizeSetSmall());
                                outputStream.flush();
                            } else if (actualInfo.equals("ESC a 1")) {
                                outputStream.write(ESCUtil.alignCenter());
                                outputStream.flush();
                            } else if (actualInfo.equals("ESC a 0")) {
                                outputStream.write(ESCUtil.alignLeft());
                                outputStream.flush();
                            } else if (actualInfo.equals("ESC a 2")) {
                                outputStream.write(ESCUtil.alignRight());
                                outputStream.flush();
                            } else if (actualInfo.equals("ESC E 1")) {
                                outputStream.write(ESCUtil.boldOn());
                                outputStream.flush();
                            } else if (actualInfo.equals("ESC E 0")) {
                                outputStream.write(ESCUtil.boldOff());
                                outputStream.flush();
                            } else if (actualInfo.equals("ESC ! 16")) {
                                outputStream.write(ESCUtil.heightModeOn());
                                outputStream.flush();
                            } else if (actualInfo.equals("ESC ! 0")) {
                                outputStream.write(ESCUtil.heightModeOff());
                                outputStream.flush();
                            } else if (actualInfo.equals("ESC P 0 60 240")) {
                                //开钱箱--非切纸
                                outputStream.write(ESCUtil.opencash());
                                // The drawer command is not flushed here. It goes out with the
                                // next flush, at the latest the one after the loop. Setting the
                                // flag suppresses the final automatic cut.
                                opencash_flag = true;
                            }
                        }
                    } else {
                        // A cut item that is not a command sends a partial cut and marks cut_flag.
                        if (d.isCut()) {
                            //切纸--非命令
                            outputStream.write(ESCUtil.feedPaperCutPartial());
                            outputStream.flush();
                            cut_flag = true;
                        } else {
                            //一般打印信息
                            printText(actualInfo, outputStream);
                        }
                    }
                }

            }
        }

        // Example: a list of only text lines gets one trailing partial cut. A list containing the
        // drawer command or a cut item gets none.
        if (!opencash_flag && !cut_flag) {
            //最后没有进行开钱箱和切纸提交一次切纸操作
            outputStream.write(ESCUtil.feedPaperCutPartial());
        }
        outputStream.flush();
    }

    //编码、输出文本
    private void printText(String text, OutputStream outputStream) throws IOException {
        // Text is encoded as GB2312. Characters that GB2312 cannot encode become the charset's
        // replacement bytes.
        byte[] buffer = text.getBytes(Charset.forName("GB2312"));
        outputStream.write(buffer);
        outputStream.flush();
    }

    //初始化打印机和获取打印机状态
    private void initPrinterAndLiveStatus(OutputStream outputStream, InputStream inputStream) throws IOException {
        outputStream.write(ESCUtil.init_printer());
        outputStream.flush();

        outputStream.write(ESCUtil.liveStatus(1));
        outputStream.flush();
        outputStream.write(ESCUtil.liveStatus(2));
        outputStream.flush();
        outputStream.write(ESCUtil.liveStatus(3));
        outputStream.flush();
        outputStream.write(ESCUtil.liveStatus(4));
        outputStream.flush();

        byte[] result = new byte[4];
        inputStream.read(result);

        for (int i = 0; i < result.length; i++) {
            LogUtil.I("" + result[i]);
        }

        //实时打印机状态
        String realTimePrintState = toBinary(result[0]);
        LogUtil.I("实时打印机状态：" + realTimePrintState);

        //脱机状态
        String printOutofCoverState = toBinary(result[1]);
        LogUtil.I("脱机状态：" + printOutofCoverState);

        //错误状态
        String printErrorState = toBinary(result[2]);
        LogUtil.I("错误状态：" + printErrorState);

        //纸质检测状态
        String printPaperState = toBinary(result[3]);
        LogUtil.I("纸质检测状态：" + printPaperState);
        if (realTimePrintState.substring(4, 5).equals("1")) {
            String state;
            if (printOutofCoverState.substring(5, 6).equals("1")) {
                state = "脱机 上盖开";
            } else {
                state = "脱机";
            }
            throw new IllegalStateException("打印机异常 " + state);
        } else if (printErrorState.substring(1, 2).equals("1")) {
            throw new IllegalStateException("打印机异常 打印头温度或电压超出范围");
        }
    }

    /**
     * Shrinks the image to at most 380 pixels wide, then builds a gray copy. A null input yields
     * null.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        Bitmap scaled = scaleBitmap(bitmap, 380);
        return scaled == null ? null : getBlackWhiteBitmap(scaled);
    }

    /**
     * Only shrinks: a photo no wider than bmp_width comes back as the same object. Otherwise one
     * factor, from MathUtils.refinedCaculationDivi of the two widths parsed through its string
     * form, scales both axes, which keeps the aspect ratio, and filtering smooths the result.
     */
    private Bitmap scaleBitmap(Bitmap photo, int bmp_width) {
        if (photo == null) {
            return null;
        }
        int outWidth = photo.getWidth();
        if (bmp_width >= outWidth) {
            return photo;
        }
        Matrix matrix = new Matrix();
        float f = Float.parseFloat(String.valueOf(MathUtils.refinedCaculationDivi(bmp_width, photo.getWidth(), 5, 1)));
        matrix.setScale(f, f);
        Bitmap resizedBitmap = Bitmap.createBitmap(photo, 0, 0,
                photo.getWidth(), photo.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Builds a new RGB_565 bitmap of the same size. RGB_565 stores no alpha, so the blend below is
     * what makes transparency print as white.
     */
    public static Bitmap getBlackWhiteBitmap(Bitmap sourceBitmap) {

        int width = sourceBitmap.getWidth();

        int height = sourceBitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);

        int pixels[] = new int[width * height];

        int pixelsGray[] = new int[width * height];
        sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int red = 0;

        int green = 0;

        int blue = 0;

        int alpha = 0;
        int grayOfPixel = 0;
        int op = 0;

        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];

            red = Color.red(color);

            green = Color.green(color);

            blue = Color.blue(color);

            alpha = Color.alpha(color);

            // 按权重计算灰度
            grayOfPixel = (int) (red * 0.33 + green * 0.59 + blue * 0.11);

            // The weights add up to 1.03, so pure white gives 262, which is clamped to 255. The
            // blend that follows, op·a + 255·(255 − a) over 255, gives 255 for a fully transparent
            // pixel (a = 0) and op unchanged for an opaque one (a = 255).
            op = (grayOfPixel > 0xff) ? 0xff : grayOfPixel;
            op = (grayOfPixel > 0xff) ? 0xff : grayOfPixel;
            op = (grayOfPixel > 0xff) ? 0xff : grayOfPixel;
            // Blend onto white so transparent areas print as blank paper.
            op = (op * alpha + 0xff * (0xff - alpha)) / 0xff;
            pixelsGray[i] = Color.argb(alpha, op, op, op);

        }
        bitmap.setPixels(pixelsGray, 0, width, 0, 0, width, height);

        return bitmap;

    }

    /**
     * Reads four bytes as a little-endian int, for example {1, 0, 0, 0} gives 1 and {0, 1, 0, 0}
     * gives 256. A null array or any length other than 4 gives 0.
     */
    private int bytesToInt(byte[] bytes) {
        int addr = 0;
        if (bytes != null && bytes.length == 4) {
            addr = bytes[0] & 0xFF | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
        }
        return addr;
    }


    /**
     * OR-ing with 0x100 forces a ninth digit, which substring(1) drops. This keeps the leading
     * zeros, so values 0 to 255 give exactly eight digits. Example: 5 becomes "100000101" and then
     * "00000101".
     */
    public static String toBinary(int t) {
        return Integer.toBinaryString(t | 0x100).substring(1);
    }

}
