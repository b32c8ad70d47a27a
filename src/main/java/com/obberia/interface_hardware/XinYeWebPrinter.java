/*
 * Prints a list of PrintData entries on a network ESC/POS printer through the POSConnect library.
 * startPrint connects to targetIP with retries, printInner turns each entry into bytes that are
 * sent synchronously, and the connection is closed after every job, whether it succeeds or fails.
 * Text, 1D barcodes, QR data and a fixed set of command strings each take their own path, and a
 * partial cut is added at the end unless the job has already cut or opened the cash drawer.
 */
package com.obberia.interface_hardware;

import android.graphics.Bitmap;

import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BarCodeUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import net.posprinter.IConnectListener;
import net.posprinter.IDeviceConnection;
import net.posprinter.POSConnect;
import net.posprinter.utils.BitmapProcess;
import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos58;

/**
 * 网口打印机，通过 POSConnect 发送 ESC/POS 指令
 */
public class XinYeWebPrinter implements IPrinter {

    /**
     * Set by init and cleared by closePort; sendData does nothing while it is null.
     */
    IDeviceConnection iDeviceConnection;
    private String targetIP;
    /**
     * Raster width passed to the library when barcode slices are converted.
     */
    private static final int PAGE_WIDTH = 384;

    /**
     * POSConnect is initialised with the application before any connection is made.
     */
    public XinYeWebPrinter(String target) {
        targetIP = target;
        POSConnect.init(ApplicationUtil.getApp());
    }

    /**
     * Creates a new device connection object on every call and returns the result of connectSync;
     * the listener only logs status changes.
     */
    private boolean init() {
        // 3: 网口设备
        iDeviceConnection = POSConnect.createDevice(3);
        return iDeviceConnection.connectSync(targetIP, new IConnectListener() {
            @Override
            public void onStatus(int code, String connectInfo, String message) {
                LogUtil.I("onStatus:" + code + "connectInfo:" + connectInfo + "message:" + message);
            }
        });

    }

    @Override
    public void startPrint(List<PrintData> data) throws Exception {
        // One connect attempt plus up to two retries, 1 s apart. If all three fail the job fails.
        try {
            if (!init()) {
                closePort();
                int retryNum = 2;
                boolean connected = false;
                for (int i = 0; i < retryNum; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e2) {
                        Thread.currentThread().interrupt();
                    }
                    if (init()) {
                        connected = true;
                        break;
                    }
                }
                if (!connected) {
                    throw new Exception("net printer connect fail");
                }
            }
            printInner(data);
            LogUtil.I("网络打印结束");
        } catch (Exception e) {
            // Both connect failures and write exceptions arrive here; the 1 s pause runs before
            // the connection is closed and the exception is rethrown.
            LogUtil.w("net printer write fail,retry", e);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e2) {
                Thread.currentThread().interrupt();
            }
            //出现异常,关闭连接
            closePort();
            // Reports the failure to the caller.
            throw e;
        } finally {
            // Also runs after the catch; closePort sets the field to null, so this second call
            // only logs.
            closePort();
        }

    }

    /**
     * Errors from closeSync are logged and swallowed, and if closeSync throws, the field stays
     * set.
     */
    public void closePort() {
        LogUtil.I("close net printer");
        try {
            if (iDeviceConnection != null) {
                iDeviceConnection.closeSync();
                iDeviceConnection = null;
            }
        } catch (Exception e) {
            LogUtil.w("close fail", e);
        }

    }

    /**
     * The boolean from sendSync is only logged, so a failed send does not stop the job.
     */
    private void sendData(byte[] data) {
        if (iDeviceConnection == null) {
            return;
        }
        boolean sendResult = iDeviceConnection.sendSync(data);
        LogUtil.I("打印结果：" + sendResult);
    }

    private void printInner(List<PrintData> data) {
        // 初始化标志位
        boolean isCutPapper = false;     // 是否已切纸
        boolean isOpenCash = false;      // 是否已开钱箱

        // 开始打印前先开蜂鸣
        sendData(ESCUtil.addSound());

        for (PrintData printData : data) {
            String content = printData.getPrintData();
            LogUtil.I("网口打印内容 : " + content);
            // 1. 二维码单独处理
            if (printData.isQrcode()) {
                // QR entries send their prebuilt bytes from getBaty as they are and skip the text
                // handling.
                sendData(printData.getBaty());
                continue;
            }

            // 2. 图片不打印，跳过
            if (printData.isPhoto()) {
                continue;
            }

            if (printData.isIs1DBarcode()) {

                try {
                    // Draws the content as a 350 by 200 barcode bitmap, which the library cuts
                    // into slices; each slice becomes one raster command centred within
                    // PAGE_WIDTH.
                    Bitmap map = BarCodeUtil.CreateOneDCodeAndString(content, 350, 200, "");
                    if (map == null) {
                        LogUtil.E("print photo is null");
                        continue;
                    }

                    List<byte[]> printData2 = new ArrayList<>();
                    List<List<byte[]>> bitList = new ArrayList<>();
                    List<Bitmap> bitPie = BitmapProcess.cutBitmap(50, map);
                    for (int i = 0; i < bitPie.size(); i++) {
                        byte[] tem = DataForSendToPrinterPos58.printRasterBmp(0, bitPie.get(i), BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, PAGE_WIDTH);
                        printData2.add(tem);
                    }
                    bitList.add(printData2);

                    // bitList holds a single list, so the outer loop runs once; a slice that fails
                    // to send is logged and the remaining slices still go out.
                    for (int i = 0; i < bitList.size(); i++) {
                        for (int j = 0; j < printData2.size(); j++) {
                            try {
                                sendData(printData2.get(j));
                            } catch (Exception e) {
                                LogUtil.w("transfer fail", e);
                            }
                        }
                    }
                    // The bitmap is recycled only on success; if an exception is thrown, the entry
                    // falls through to the text and command handling below.
                    map.recycle();
                    continue;
                } catch (Exception e) {
                    LogUtil.w("生成一维条码失败", e);
                }
            }

            // 3. 非指令：切纸或普通文本
            if (!printData.isCommand()) {

                // A cut entry sends a partial cut and records it, which suppresses the automatic
                // cut at the end.
                if (printData.isCut()) {
                    sendData(ESCUtil.feedPaperCutPartial());
                    isCutPapper = true;
                    continue;
                }
                // 普通文本
                printText(content, iDeviceConnection);
                continue;
            }

            // 4. 指令
            if (!printData.isCommand() && "\n".equals(content)) {
                sendData(ESCUtil.nextLine(1));
                continue;

            } else if (content.equals("GS ! 17")) {
                // Command content must equal one of these strings exactly; content that matches no
                // branch sends nothing.
                sendData(ESCUtil.fontSizeSetBig(2));
            } else if (content.equals("GS ! 0")) {
                sendData(ESCUtil.fontSizeSetSmall());
            } else if (content.equals("ESC a 1")) {
                sendData(ESCUtil.alignCenter());
            } else if (content.equals("ESC a 0")) {
                sendData(ESCUtil.alignLeft());
            } else if (content.equals("ESC a 2")) {
                sendData(ESCUtil.alignRight());
            } else if (content.equals("ESC E 1")) {
                sendData(ESCUtil.boldOn());
            } else if (content.equals("ESC E 0")) {
                sendData(ESCUtil.boldOff());
            } else if (content.equals("ESC ! 16")) {
                sendData(ESCUtil.heightModeOn());
            } else if (content.equals("ESC ! 0")) {
                sendData(ESCUtil.heightModeOff());
            } else if (content.equals("ESC P 0 60 240")) {
                // Opening the cash drawer also suppresses the automatic cut at the end.
                sendData(ESCUtil.opencash());
                isOpenCash = true;
            }
        }

        // 若未切纸和开钱箱，自动执行切纸
        if (!isOpenCash && !isCutPapper) {
            // A job made only of text entries, for example, ends with one partial cut here; a job
            // that cut or opened the drawer gets none.
            sendData(ESCUtil.feedPaperCutPartial());
        }
    }

    /**
     * Text is encoded as GB2312, and characters it cannot map become the charset's replacement
     * byte. Unlike sendData this does not check for null, so a closed connection throws out of
     * startPrint.
     */
    private void printText(String content, IDeviceConnection iDeviceConnection) {
            boolean sendResult = iDeviceConnection.sendSync(content.getBytes(Charset.forName("GB2312")));
            LogUtil.I("打印结果：" + sendResult);
    }

}
