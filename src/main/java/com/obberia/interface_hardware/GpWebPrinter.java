/*
 * Prints a list of PrintData items on a network ESC/POS printer. The constructor configures an IP
 * connection on port 9100, startPrint connects with retries, and printInner turns each item into
 * command bytes, raster barcode images or GB2312 text, after which the port is closed. Writes go
 * through the static portManager and record failures in the static writeFailed flag, which
 * startPrint resets before printInner and checks after it. Because both are static, all instances
 * share one port and one flag, and a second init replaces the port held by the first.
 */
package com.obberia.interface_hardware;

import android.graphics.Bitmap;

import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BarCodeUtil;
import com.gprinter.bean.PrinterDevices;
import com.gprinter.io.EthernetPort;
import com.gprinter.io.PortManager;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import net.posprinter.utils.BitmapProcess;
import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos58;

/**
 * 网口打印机
 */

public class GpWebPrinter implements IPrinter, CallbackListener {

    private PrinterDevices devices;
    /**
     * Passed as the width argument when barcode pieces are converted to raster data.
     */
    private final static int PAGE_WIDTH = 384;
    /**
     * Set by init and cleared by closePort; the static sendDataToPrinter writes through it and
     * does nothing while it is null.
     */
    public static PortManager portManager;
    /**
     * Set by the writers only when a final attempt fails or throws, and combined with |= so that a
     * later successful write cannot clear an earlier failure.
     */
    private static volatile boolean writeFailed;

    /**
     * Only builds the device description; no connection is made until startPrint.
     */
    public GpWebPrinter(String ipAddress) {
        devices = new PrinterDevices.Build().setContext(ApplicationUtil.getApp()).setConnMethod(ConnMethod.WIFI).setIp(ipAddress)
                .setPort(9100).setCommand(Command.ESC).setCallbackListener(this).build();
    }

    /**
     * Makes a new EthernetPort on every call, replacing whatever port the static field held.
     */
    private boolean init() {
        // Assigned before openPort, so after a failed open portManager is still set until
        // closePort clears it.
        portManager = new EthernetPort(devices);
        boolean openResult = portManager.openPort();
        LogUtil.I("打印机连接状态：" + (openResult ? "成功" : "失败"));
        return openResult;
    }

    /**
     * Throws when no connection is made after three attempts or when any write fails; closePort
     * runs on every exit path.
     */
    @Override
    public void startPrint(List<PrintData> dataList) throws Exception {
        //初始化打印机
        if (!init()) {
            //关闭连接，重新连接
            closePort();
            // Up to two more attempts, 1 s apart, after the first connect fails. If none succeeds
            // the job fails.
            boolean connected = false;
            for (int i = 0; i < 2; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; later sleeps in this job then return at once,
                    // but the remaining attempts still run.
                    Thread.currentThread().interrupt();
                }
                if (init()) {
                    connected = true;
                    break;
                }
            }
            if (!connected) {
                closePort();
                throw new Exception("net printer connect fail");
            }
        }
        try {
            // Reset here so that a failure recorded by an earlier job does not fail this one.
            writeFailed = false;
            printInner(dataList);
            if (writeFailed) {
                throw new Exception("net printer write fail");
            }
            LogUtil.I("网络打印结束");
        } catch (Exception e) {
            LogUtil.w("net printer write fail,retry", e);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                Thread.currentThread().interrupt();
            }
            closePort();
            // Reports the failure to the caller. The finally block then closes
            // whatever port is left.
            throw e;
        } finally {
            // Also runs after the catch block's closePort; that second call finds portManager null
            // and only logs.
            closePort();
        }
    }

    /**
     * 发送到这里进行打印
     */
    public static void sendDataToPrinter(byte[] dataList) {
        // Each write is tried and, if it returns false, retried once; if it throws, the same try
        // and retry run once more. Example: false then true leaves writeFailed as it was, while
        // false then false sets it.
        if (portManager == null) {
            return;
        }
        try {
            boolean b = portManager.writeDataImmediately(dataList);
            LogUtil.I("打印结果：" + (b ? "成功" : "失败"));
            if (!b) {
                b = portManager.writeDataImmediately(dataList);
                LogUtil.I("重试打印结果：" + (b ? "成功" : "失败"));
                writeFailed |= !b;
            }
        } catch (Exception e) {
            LogUtil.w("sendDataToPrinter error", e);
            try {
                boolean b = portManager.writeDataImmediately(dataList);
                LogUtil.I("打印结果：" + (b ? "成功" : "失败"));
                if (!b) {
                    b = portManager.writeDataImmediately(dataList);
                    LogUtil.I("重试打印结果：" + (b ? "成功" : "失败"));
                    writeFailed |= !b;
                }
            } catch (Exception e1) {
                LogUtil.w("sendDataToPrinter error two", e1);
                writeFailed = true;
            }

        }
    }

    /**
     * 打印数据
     *
     * @param dataList
     */
    private void printInner(List<PrintData> dataList) {
        // Starts with the sound command, handles items in order, and ends with a partial cut
        // unless the list already cut or opened the cash drawer.
        if (portManager == null) {
            LogUtil.I("打印机未连接");
            return;
        }
        sendDataToPrinter(ESCUtil.addSound());
        boolean openCash = false;
        boolean hasCutView = false;
        for (PrintData item : dataList) {
            String printStr = item.getPrintData();
            LogUtil.I("网口打印内容 : " + printStr);
            //判断是否是扫码打印
            if (item.isQrcode()) {
                // QR items carry ready-made bytes that are sent as they are, without using
                // printStr.
                sendDataToPrinter(item.getBaty());
            } else {
                if (item.isPhoto()) {
                    continue;
                }
                if (item.isIs1DBarcode()) {
                    //根据内容生成一维条码
                    try {
                        // The barcode image is 350 by 200; a null result skips the item.
                        Bitmap createcode = BarCodeUtil.CreateOneDCodeAndString(printStr, 350, 200, "");
                        if (createcode == null) {
                            LogUtil.E("print photo is null");
                            continue;
                        }
                        List<byte[]> sendData = new ArrayList<>();
                        List<Bitmap> listBitmaps = new ArrayList<>();

                        // The image is split into pieces, and each piece is converted to raster
                        // bytes separately.
                        listBitmaps = BitmapProcess.cutBitmap(50, createcode);
                        for (int i = 0; i < listBitmaps.size(); i++) {
                            byte[] send = DataForSendToPrinterPos58.printRasterBmp(0, listBitmaps.get(i), BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, PAGE_WIDTH);
                            sendData.add(send);
                        }

                        for (int i = 0; i < sendData.size(); i++) {
                            try {
                                // A failing piece is logged, and the remaining pieces are still
                                // sent.
                                sendDataToPrinter(sendData.get(i));
                            } catch (Exception e) {
                                LogUtil.w("transfer fail", e);
                            }
                        }
                        // recycle releases the bitmap's pixel memory, and continue skips the
                        // command and text handling below.
                        createcode.recycle();
                        continue;
                    } catch (Exception e) {
                        LogUtil.w("生成一维条码失败", e);
                    }
                }
                // Command items are matched by exact string; a string with no matching branch
                // sends nothing.
                if (item.isCommand()) {
                    if (!item.isCommand() && "\n".equals(printStr)) {
                        //换行时使用一倍符号
                        sendDataToPrinter(ESCUtil.fontSizeSetBig(1));
                    } else if (printStr.equals("GS ! 17")) {
                        sendDataToPrinter(ESCUtil.fontSizeSetBig(2));
                    } else if (printStr.equals("GS ! 0")) {
                        sendDataToPrinter(ESCUtil.fontSizeSetSmall());
                    } else if (printStr.equals("ESC a 1")) {
                        sendDataToPrinter(ESCUtil.alignCenter());
                    } else if (printStr.equals("ESC a 0")) {
                        sendDataToPrinter(ESCUtil.alignLeft());
                    } else if (printStr.equals("ESC a 2")) {
                        sendDataToPrinter(ESCUtil.alignRight());
                    } else if (printStr.equals("ESC E 1")) {
                        sendDataToPrinter(ESCUtil.boldOn());
                    } else if (printStr.equals("ESC E 0")) {
                        sendDataToPrinter(ESCUtil.boldOff());
                    } else if (printStr.equals("ESC ! 16")) {
                        sendDataToPrinter(ESCUtil.heightModeOn());
                    } else if (printStr.equals("ESC ! 0")) {
                        sendDataToPrinter(ESCUtil.heightModeOff());
                    } else if (printStr.equals("ESC P 0 60 240")) {
                        sendDataToPrinter(ESCUtil.opencash());
                        // Opening the drawer suppresses the automatic cut at the end.
                        openCash = true;
                    }
                } else {
                    if (item.isCut()) {
                        // A cut item suppresses the automatic cut at the end, since one has
                        // already been sent.
                        hasCutView = true;
                        sendDataToPrinter(ESCUtil.feedPaperCutPartial());
                    } else {
                        printText(printStr);
                    }
                }
            }
        }
        // Example: a list of three text items ends with one partial cut, while a list containing a
        // cut item or the drawer command gets none added here.
        if (!openCash && !hasCutView) {
            sendDataToPrinter(ESCUtil.feedPaperCutPartial());
        }
    }

    /**
     * 打印字符串
     *
     * @param printText
     */
    private void printText(String printText) {
        // Encodes text as GB2312, so characters outside that charset become the encoder's
        // replacement bytes; a false write is retried once, and after an exception only one more
        // write is attempted.
        if (portManager == null) {
            return;
        }
        try {
            byte[] bytes = printText.getBytes(Charset.forName("GB2312"));
            boolean b = portManager.writeDataImmediately(bytes);
            LogUtil.I("打印结果：" + (b ? "成功" : "失败"));
            if (!b) {
                //重试一次
                b = portManager.writeDataImmediately(bytes);
                LogUtil.I("重试打印结果：" + (b ? "成功" : "失败"));
                writeFailed |= !b;
            }
        } catch (Exception e) {
            LogUtil.w("printText error", e);
            byte[] bytes = printText.getBytes(Charset.forName("GB2312"));
            try {
                boolean b = portManager.writeDataImmediately(bytes);
                LogUtil.I("打印结果：" + (b ? "成功" : "失败"));
                writeFailed |= !b;
            } catch (Exception e1) {
                LogUtil.w("printText error two", e1);
                writeFailed = true;
            }
        }
    }

    /**
     * Errors while closing are logged, not thrown, so the callers in startPrint keep their own
     * exception.
     */
    public void closePort() {
        LogUtil.I("close net printer");
        try {
            if (portManager != null) {
                portManager.closePort();
                portManager = null;
            }
        } catch (Exception e) {
            LogUtil.w("close fail", e);
        }
    }

    /**
     * These callbacks only log, and onReceive ignores incoming data.
     */
    @Override
    public void onConnecting() {
        LogUtil.I("连接中");
    }

    @Override
    public void onCheckCommand() {
        LogUtil.I("onCheckCommand");
    }

    @Override
    public void onSuccess(PrinterDevices printerDevices) {
        LogUtil.I("onSuccess：" + printerDevices.toString());
    }

    @Override
    public void onFailure() {
        LogUtil.I("onFailure");
    }

    @Override
    public void onReceive(byte[] bytes) {

    }

    @Override
    public void onDisconnect() {
        LogUtil.I("onDisconnect");
    }
}
