/*
 * Prints receipts on a Star printer found over USB, relays barcodes read by a Honeywell engine and
 * opens the Elo cash drawer. startPrint renders each PrintData entry as a bitmap and appends it to
 * one Star graphic document. An entry may be text, a QR code, a one-dimensional barcode or a
 * photo. The whole document is then written through a checked block, and printer problems are
 * reported as StarIOPortException. Alignment and font size set by command entries carry forward to
 * the text entries that follow them. Scanned barcodes reach the receiver stored with
 * setCallBackCode.
 */
package com.obberia.cpos.device.elo;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Layout;

import com.alipay.api.http.HttpUtils;
import com.elo.device.DeviceManager;
import com.elo.device.enums.EloPlatform;
import com.obberia.bean.PrintData;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BarCodeUtil;
import com.obberia.util.QRUtils;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import honeywell.hedc.EngineCommunication;

import java.util.ArrayList;
import java.util.List;

public class EloPrinter implements IPrinter {

    private static EloPrinter eloManager;
    private Context context;
    private DeviceManager deviceManager;
    /**
     * Scanner engine; it stays null if construction fails, a case openCam and closeCam allow for.
     */
    EngineCommunication m_engine;
    /**
     * Receiver for decoded barcode text; until one is set, scans are dropped.
     */
    callBackCode callBackCode;
    /**
     * Port kept between calls; each successful search releases the old one before opening a new
     * one.
     */
    private StarIOPort mPort;
    /**
     * Milliseconds that endCheckedBlock waits for printing to complete.
     */
    private final int mTimeout = 1000; // 1sec

    /**
     * Any failure here is only logged, leaving deviceManager or m_engine null. The engine is
     * started and resumed at once, so it is running before openCam begins a reading session.
     */
    private EloPrinter() {
        context = ApplicationUtil.getApp();
        try {
            deviceManager = DeviceManager.getInstance(EloPlatform.PAYPOINT_2, context);
            m_engine = new EngineCommunication(ApplicationUtil.getApp(), new EngineCommunication.OnHedc() {
                @Override
                public void OnProgress(int mode3D, int sContrast) {
                }

                @Override
                public void OnBarcodeDataRaw(byte[] raw) {
                }

                // Forwards the decoded text to the registered receiver, if any.
                @Override
                public void OnBarcodeData(String data) {
                    if (callBackCode != null) {
                        callBackCode.getCode(data);
                    }
                }

                @Override
                public void OnImageData(Bitmap bitmap) {
                }

                @Override
                public void OnConnectionStateEvent(EngineCommunication.ConnectionState connectionState) {
                }
            });
            m_engine.OnStart();
            m_engine.OnResume();
        } catch (Exception ex) {
            LogUtil.w("异常");
        }

    }

    /**
     * Lazily creates the single instance, rechecking for null under the class lock so concurrent
     * callers share one.
     */
    public static EloPrinter getManager() {
        if (eloManager == null) {
            synchronized (EloPrinter.class) {
                if (eloManager == null) {
                    eloManager = new EloPrinter();
                }

            }
        }

        return eloManager;
    }

    public void openCam() {
        if (m_engine != null) {
            m_engine.StartReadingSession();
        }
    }

    public void closeCam() {
        if (m_engine != null) {
            m_engine.StopReadingSession();
        }
    }

    private void openCash() {
        if (deviceManager == null) {
            return;
        }
        deviceManager.getCashDrawer().open();
    }

    @Override
    public void startPrint(List<PrintData> printData) throws Exception {

        String str;
        // A search error is logged and ends the call without printing. If the search finds no
        // printer, a port kept from an earlier call is used; with neither, a toast reports that no
        // printer is connected.
        try {
            Application appContext = ApplicationUtil.getApp();
            ArrayList printerList = StarIOPort.searchPrinter("USB:", appContext);
            LogUtil.I("print size:" + printerList.size());
            if (!printerList.isEmpty()) {
                if (mPort != null) {
                    StarIOPort.releasePort(mPort);
                    mPort = null;
                }
                // Only the first port found is used, opened with a 1000 ms timeout.
                mPort = StarIOPort.getPort(((PortInfo) printerList.get(0)).getPortName(), "", 1000, appContext);
            }
        } catch (Exception e) {
            LogUtil.w("printer search error", e);
            return;
        }

        if (mPort == null) {
            AppHandler.showUIToast("打印机未连接");
            return;
        }
        // 打印位图
        ICommandBuilder builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarGraphic);
        builder.beginDocument();
        builder.appendCharacterSpace(StarIoExt.CharacterCode.SimplifiedChinese.ordinal());
        // Size 24 is normal; the double-size commands raise it to 48 until "GS ! 0" sets it back.
        int fontSize = 24;
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        for (int i = 0; i < printData.size(); i++) {
            str = printData.get(i).getPrintData();
            if (printData.get(i).isCommand()) {
                String cmd = printData.get(i).getPrintData();
                if (cmd.equals("ESC a 1")) {
                    alignment = Layout.Alignment.ALIGN_CENTER;
                } else if (cmd.equals("ESC a 0")) {
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                } else if (cmd.equals("ESC a 2")) {
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                } else if ("GS ! 17".equals(cmd)) {
                    //两倍字宽高
                    fontSize = 48;
                } else if ("ESC ! 16".equals(cmd) || "ESC ! 32".equals(cmd)) {
                    //两倍字宽高
                    fontSize = 48;
                } else if ("GS ! 0".equals(cmd)) {
                    //一倍字宽高
                    fontSize = 24;
                } else if ("ESC P 0 60 240".equals(cmd)) {//开钱箱
                    // Returns at once, before anything is written, so entries already appended are
                    // not printed and later entries are dropped. For example, [text, "ESC P 0 60
                    // 240"] opens the drawer and prints nothing.
                    openCash();
                    return;
                }

            } else if (printData.get(i).isQrcode()) {
                // QR codes are drawn at size 200 and appended at width 576 (72 * 8), the width
                // used for every bitmap here; each bitmap is recycled once appended.
                Bitmap image = QRUtils.createQRCodeBitmap(str, 200);
                if (image != null) {
                    builder.appendBitmap(image, false, 72 * 8, false);
                    image.recycle();
                    image = null;
                } else {
                    // A QR code that fails to build skips only this entry; later entries still
                    // print.
                    LogUtil.E("print qrcode is null");
                    continue;
                }
            } else {
                if (printData.get(i).isPhoto()) {
                    // The entry's text is passed to HttpUtils.getData, and the returned bytes are
                    // decoded as an image.
                    byte[] bytes = HttpUtils.getData(printData.get(i).getPrintData());
                    Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (image != null) {
                        builder.appendBitmap(image, false, 72 * 8, false);
                        image.recycle();
                        image = null;
                    } else {
                        // A photo that does not decode is skipped too; later entries still print.
                        LogUtil.E("print photo is null");
                        continue;
                    }

                } else {
                    if (printData.get(i).isIs1DBarcode()) {
                        try {
                            // Barcode bitmaps are 350 by 200; a failure to build one is logged,
                            // and only that entry is left out.
                            Bitmap jpg = BarCodeUtil.CreateOneDCodeAndString(str, 350, 200, "");
                            if (jpg == null) {
                                LogUtil.E("print photo is null");
                            } else {
                                builder.appendBitmap(jpg, false, 72 * 8, false);
                                jpg.recycle();
                                jpg = null;
                            }
                        } catch (Exception e) {
                            LogUtil.w("生成一维条码失败", e);
                        }
                    } else {
                        // A lone newline is skipped; other text is drawn in bold monospace at the
                        // current size and alignment.
                        if (!str.equals("\n")) {
                            Typeface tf = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
                            Bitmap image = ILocalizeReceipts.createBitmapFromText(alignment, str, fontSize, 72 * 8, tf);
                            builder.appendBitmap(image, false, 72 * 8, false);
                            image.recycle();
                            image = null;
                        }
                    }
                }
            }
        }
        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
        builder.endDocument();
        byte[] cmd = builder.getCommands();
        // Status is checked before writing, so an offline printer fails before any bytes are sent.
        StarPrinterStatus status = mPort.beginCheckedBlock();
        if (status.offline) {
            throw new StarIOPortException("A printer is offline.");
        }
        mPort.writePort(cmd, 0, cmd.length);
        mPort.setEndCheckedBlockTimeoutMillis(mTimeout);
        status = mPort.endCheckedBlock();         //Check the status of the print-completion.

        // Checks run in this order, so an open cover is reported even when the paper is also
        // empty. These exceptions reach the caller, unlike search errors.
        if (status.coverOpen) {
            throw new StarIOPortException("Printer cover is open");
        } else if (status.receiptPaperEmpty) {
            throw new StarIOPortException("Receipt paper is empty");
        } else if (status.offline) {
            throw new StarIOPortException("Printer is offline");
        }

    }


    /**
     * Replaces any earlier receiver; null stops forwarding of scans.
     */
    public void setCallBackCode(EloPrinter.callBackCode callBackCode) {
        this.callBackCode = callBackCode;
    }

    public interface callBackCode {
        void getCode(String data);
    }
}
