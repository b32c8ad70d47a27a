/*
 * Drives one printer and one scale through the rt printer library. Connect methods pick a device
 * factory and a USB, serial-port or Bluetooth interface, and the shared observer callback sets the
 * printer and scale connection flags that the send methods check. A printer write runs a status
 * probe first. When the probe finds the link gone, the last payload is kept, the printer is
 * reconnected with the saved USB settings and command type, and the connected callback resends it.
 * Incoming bytes go to a firmware updater once one has been prepared, then to the subclass through
 * the abstract callbacks.
 */
package com.obberia.cpos.device.rd;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.bean.PrinterStatusBean;
import com.rt.printerlibrary.bean.SerialPortConfigBean;
import com.rt.printerlibrary.bean.UsbConfigBean;
import com.rt.printerlibrary.cmd.Cmd;
import com.rt.printerlibrary.connect.BluetoothInterface;
import com.rt.printerlibrary.connect.PosInterface;
import com.rt.printerlibrary.connect.SerialPortInterface;
import com.rt.printerlibrary.connect.UsbInterface;
import com.rt.printerlibrary.factory.connect.BluetoothFactory;
import com.rt.printerlibrary.factory.connect.PIFactory;
import com.rt.printerlibrary.factory.connect.SerailPortFactory;
import com.rt.printerlibrary.factory.connect.UsbFactory;
import com.rt.printerlibrary.factory.printer.LabelPrinterFactory;
import com.rt.printerlibrary.factory.printer.ThermalPrinterFactory;
import com.rt.printerlibrary.fwupdate.FirmwareUpdateCallback;
import com.rt.printerlibrary.fwupdate.FirmwareUpdater;
import com.rt.printerlibrary.observer.PosObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.rt.printerlibrary.posdevice.RTPosDevice;
import com.rt.printerlibrary.posdevice.ThermalPosDevice;
import com.rt.printerlibrary.utils.FuncUtils;
import com.rt.printerlibrary.utils.PrintStatusCmd;
import com.rt.printerlibrary.utils.PrinterStatusPareseUtils;
import com.rt.printerlibrary.utils.ScaleUtils;
import com.rt.y1sdk.utils.ComAppUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public abstract class PosManager implements PosObserver, FirmwareUpdateCallback {
    /**
     * Command type from the latest connectPrinter call, where 101 picks the thermal factory and
     * 102 the label factory; it is kept static alongside the USB settings so the reconnect in
     * DoWriteMsg rebuilds the same printer kind.
     */
    private static int mCmdtype = 102;
    /**
     * USB settings from the latest connectPrinter call, reused by the reconnect in DoWriteMsg;
     * null until connectPrinter has run.
     */
    private static UsbConfigBean musbConfigBean;
    private String TAG = "PosManager";
    private RTPosDevice printerPos;
    private RTPosDevice scalePos;
    private Context mContext;
    /**
     * Both connection flags are set and cleared only in posObserverCallback, so they follow the
     * library's connect and disconnect events rather than the calls made here.
     */
    private boolean isPrinterConncect = false;
    private boolean isScaleConnect = false;
    /**
     * Set when a write found the link gone and started a reconnect; the next printer-connected
     * event then resends latestPrintData.
     */
    protected boolean isResendData = false;
    protected byte[] latestPrintData;    //打印最新的数据，打印失败，重发

    /**
     * Registers as an observer right away, so connection events for devices connected later reach
     * posObserverCallback.
     */
    public PosManager(Context context) {
        mContext = context;
        addPosListener();
    }

    public boolean isPrinterConncect() {
        return isPrinterConncect;
    }

    public boolean isScaleConnect() {
        return isScaleConnect;
    }

    /**
     * Clears the shared observer manager before adding this instance, so calling it again
     * re-registers instead of adding a second entry.
     */
    public void addPosListener() {
        cleanPosListener();
        PrinterObserverManager.getInstance().add(this);
    }

    public void cleanPosListener() {
        PrinterObserverManager.getInstance().clear();
    }

    /**
     * The data is dropped without notice when the scale is not flagged connected or the data is
     * null; nothing is queued.
     */
    public void sendMsgToScale(byte[] data) {
        if (isScaleConnect && scalePos != null) {
            if (data != null) {
                Log.e(TAG, "bytes=" + FuncUtils.ByteArrToHex(data));
                scalePos.writeMsg(data);
            }
        }
    }

    private ArrayList<byte[]> list;
    private FirmwareUpdater firmwareUpdater;

    /**
     * Builds the firmware chunk list from the file and a FirmwareUpdater on the scale device, even
     * when the trigger write below is skipped. From then on, every message read back is routed to
     * the updater in posReadMsgCallback.
     */
    public void sendMsgToScaleFwUpdata(byte[] data, String asslobFilePaht) {
        list = ComAppUtils.getInstance().appUpdateFw(asslobFilePaht, (ThermalPosDevice) scalePos);
        /**
         * 固件升级初始化
         */
        firmwareUpdater = new FirmwareUpdater(mContext.getApplicationContext(), scalePos, this);
        if (isScaleConnect && scalePos != null) {
            if (data != null) {
                scalePos.writeMsg(data);
            }
        }
    }

    /**
     * These FirmwareUpdateCallback hooks only log the update's start, progress, success and
     * failure.
     */
    @Override
    public void onStart() {
        Log.d(TAG, "固件升级回调 固件升级开始了！");
    }

    @Override
    public void onProgress(int percent) {
        Log.d(TAG, "固件升级回调 当前进度：" + percent + "%");
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "固件升级回调 固件升级成功！");
    }

    @Override
    public void onFailure(String msg) {
        Log.e(TAG, "固件升级回调 固件升级失败：" + msg);
    }

    /**
     * Keeps data as latestPrintData before writing so a reconnect can resend it; checkrecipet_read
     * makes DoWriteMsg wait 800 ms after the write and read back once.
     */
    public void sendMsgToPrinter(byte[] data, boolean checkrecipet_read) {
        if (isPrinterConncect && printerPos != null) {
            if (data != null) {
                latestPrintData = data;
                DoWriteMsg(data, checkrecipet_read);
            }
        }
    }

    /**
     * Unlike sendMsgToPrinter, this probes with a different status command, passes 1000 to the
     * status read, and writes only when showPrintStatus returns 0. Nothing is kept for resending.
     */
    public void sendEscMsgToPrinter(byte[] data) {
        if (isPrinterConncect && printerPos != null) {
            if (data != null) {
                byte[] cmd = Cmd.getPrintStausCmd(PrintStatusCmd.cmd_Print_RPPGD350_58);
                printerPos.writeMsg(cmd);
                byte[] bStatus = printerPos.readMsg(1000);
                Log.e(TAG, "bStatus=" + FuncUtils.ByteArrToHex(bStatus, 0, 5));
                // A zero first status byte is taken as the printer having dropped off, so the data
                // is not written.
                if (bStatus[0] == 0) {
                    Log.e(TAG, "打印机断连！");
                    return;
                }
                int ret = showPrintStatus(bStatus);
                Log.e(TAG, "len=" + bStatus.length + ",ret=" + ret);
                if (ret == 0) {
                    printerPos.writeMsg(data);
                }
            }
        }
    }

    /**
     * Maps the first status byte to 0 (write allowed) or 1 (blocked). 22, 50 and 54 give 1; 18
     * only logs ready and gives 0; any other value also gives 0.
     */
    private int showPrintStatus(byte[] bStatus) {
        String str = "";
        int ret = 0;
        Log.e(TAG, "showPrintStatus=" + FuncUtils.ByteArrToHex(bStatus));
        switch (bStatus[0]) {
            case 22:
                ret = 1;
                break;
            case 50:
                ret = 1;
                break;
            case 54:
                ret = 1;
                break;
            case 18:
                str = "Printer  is Readly";
                Log.i(TAG, str);
                break;
            default:
                break;
        }
        return ret;
    }


    /**
     * Reads from printerPos, which must already have been set by connectPrinter; DoWriteMsg calls
     * it after a receipt write and ignores the bytes.
     */
    public byte[] readMsg() {
        return printerPos.readMsg();
    }

    /**
     * Writes only when CheckPrintStatus returns 0. On -1 (link lost) it flags a resend and
     * reconnects with the saved USB settings; on 1 (not ready) the data is dropped. Any exception,
     * including an interrupted sleep, disconnects the printer.
     */
    private void DoWriteMsg(byte[] data, boolean checkrecipet_read) {
        try {
            Log.i(TAG, "writeMsg-begin");
            int checkresult = CheckPrintStatus();

            if (checkresult == 0) {
                // Cleared before writing so that a later connected event does not resend data that
                // already went out.
                isResendData = false;
                Log.i(TAG, "writeMsg-start");
                printerPos.writeMsg(data);
                Log.i(TAG, "writeMsg-ok");

                if (checkrecipet_read) {
                    Thread.sleep(800);
                    readMsg();
                }


            } else if (checkresult == -1) {
                //断链
                Log.e(TAG, "重新连接...");
                isResendData = true;
                // connectPrinter disconnects the old device first if it is still flagged
                // connected; the resend itself happens later in posObserverCallback, once the new
                // connection reports in.
                connectPrinter(musbConfigBean, mCmdtype);
            }
            Log.i(TAG, "writeMsg-END");
        } catch (Exception ex) {
            Log.e(TAG, "Printer Exception" + ex.getMessage());
            disconnectPrinter();
        }
    }

    /**
     * Only asks the device to disconnect; isScaleConnect is cleared by the disconnected event in
     * posObserverCallback, not here.
     */
    public void disconnectScale() {
        if (isScaleConnect && scalePos != null)
            scalePos.disConnect();
    }

    public void disconnectPrinter() {
        if (isPrinterConncect && printerPos != null)
            printerPos.disConnect();
    }

    /**
     * Saves the settings and type before anything else so reconnects reuse them. Any type other
     * than 101 or 102 returns right after the old printer may have been disconnected, leaving
     * printerPos as it was.
     */
    public void connectPrinter(final UsbConfigBean data, int cmdtype) {
        musbConfigBean = data;
        mCmdtype = cmdtype;
        if (printerPos != null && isPrinterConncect)
            disconnectPrinter();

        if (cmdtype == 101)
            printerPos = new ThermalPrinterFactory().create();
        else if (cmdtype == 102)
            printerPos = new LabelPrinterFactory().create();
        else
            return;
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        PosInterface printerInterface = new UsbFactory().create();
        printerInterface.setConfigObject(data);
        if (printerPos != null) {
            printerPos.setPosInterface(printerInterface);
            // Without USB permission it requests it and retries the connect once after 2000 ms,
            // whether or not permission has been granted by then.
            if (manager.hasPermission(data.usbDevice)) {
                try {
                    printerPos.connect(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                manager.requestPermission(data.usbDevice, data.pendingIntent);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            printerPos.connect(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * Unlike the USB and Bluetooth scale paths, an already connected scale is kept, and the call
     * returns without switching to the new path or baud rate.
     */
    public void connectScalePos(String path, int baudrate) {
        if (scalePos != null && isScaleConnect) {
            return;
        }
        scalePos = new ThermalPrinterFactory().create();
        SerialPortConfigBean configBean = new SerialPortConfigBean();
        configBean.setFile(new File(path));
        configBean.setBaudrate(baudrate);
        Log.e(TAG, "getScaleProtIndex=" + ScaleUtils.getInstance().getScaleProtIndex());
        PosInterface posInterface = new SerailPortFactory().create();
        posInterface.setConfigObject(configBean);
        if (scalePos != null) {
            scalePos.setPosInterface(posInterface);
            try {
                scalePos.connect(configBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always replaces scalePos, disconnecting a connected one first. If permission is missing, it
     * requests it and checks once more after 3 seconds on the main thread, connecting only if
     * granted by then, with no further retry.
     */
    public void connectUSBScale(UsbConfigBean data) {
        Log.i(TAG, "connectUSBScale: ");
        if (scalePos != null && isScaleConnect) {
            Log.i(TAG, "connectUSBScale: 重新连接前，断开打印机");
            disconnectScale();
        }
        scalePos = new ThermalPrinterFactory().create();
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        PosInterface printerInterface = new UsbFactory().create();
        printerInterface.setConfigObject(data);
        if (scalePos != null) {
            scalePos.setPosInterface(printerInterface);
            if (manager.hasPermission(data.usbDevice)) {
                Log.i(TAG, "connectUSBScale: 有权限");
                try {
                    Log.i(TAG, "connectUSBScale: 有权限,直连接秤");
                    scalePos.connect(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "connectUSBScale: 没有权限");
                manager.requestPermission(data.usbDevice, data.pendingIntent);
                Observable.timer(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((timer) -> {
                            if (manager.hasPermission(data.usbDevice)) {
                                Log.i(TAG, "connectUSBScale: 有权限了");
                                try {
                                    Log.i(TAG, "connectUSBScale: 申请权后，连接秤");
                                    scalePos.connect(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.i(TAG, "connectUSBScale: 还没有权限了");

                            }
                        });


            }
        }
    }

    /**
     * Looks up the device for this address on the default adapter, then connects the same way as
     * connectBluetooth; getRemoteDevice throws IllegalArgumentException for a malformed address.
     */
    public void connectBluetoothByMac(String Mac) {
        Log.i(TAG, "connectBluetooth: ");
        if (scalePos != null && isScaleConnect) {
            Log.i(TAG, "connectBluetooth: 重新连接前，断开打印机");
            disconnectScale();
        }

        // 通过mac地址获取蓝牙设备
        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Mac);
        Log.e(TAG, remoteDevice.getAddress());
        BluetoothEdrConfigBean data = new BluetoothEdrConfigBean(remoteDevice);
        PIFactory printerInterfaceFactory = new BluetoothFactory();
        scalePos = new ThermalPrinterFactory().create();
        PosInterface printerInterface = printerInterfaceFactory.create();
        printerInterface.setConfigObject(data);
        if (scalePos != null) {
            scalePos.setPosInterface(printerInterface);
            try {
                scalePos.connect(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void connectBluetooth(BluetoothEdrConfigBean data) {
        Log.i(TAG, "connectBluetooth: ");
        if (scalePos != null && isScaleConnect) {
            Log.i(TAG, "connectBluetooth: 重新连接前，断开打印机");
            disconnectScale();
        }
        scalePos = new ThermalPrinterFactory().create();
        PIFactory printerInterfaceFactory = new BluetoothFactory();
        PosInterface printerInterface = printerInterfaceFactory.create();
        printerInterface.setConfigObject(data);
        if (scalePos != null) {
            scalePos.setPosInterface(printerInterface);
            try {
                scalePos.connect(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards every event to the subclass first, then updates the flags, with cmd 1 meaning
     * connected and 0 disconnected. USB events are split by the interface config's Devtype (0
     * printer, 1 scale); serial-port and Bluetooth events always concern the scale.
     */
    @Override
    public void posObserverCallback(final PosInterface position, int cmd) {
        posStatusCallback(position, cmd);
        // 1 = connected, 0 = disconnected
        if (cmd == 1) {
            if (position instanceof UsbInterface) {
                UsbConfigBean usbConfigBean = (UsbConfigBean) position.getConfigObject();
                if (usbConfigBean.Devtype == 0) {
                    isPrinterConncect = true;
                    // The resend goes through the full status check again; isResendData is cleared
                    // only if that check returns 0, so a not-ready result leaves it set for the
                    // next connect.
                    if (isResendData && latestPrintData != null) {
                        Log.e(TAG, "打印机断开，重发数据!");
                        sendMsgToPrinter(latestPrintData, false);
                    }

                } else if (usbConfigBean.Devtype == 1) {
                    isScaleConnect = true;
                }
            } else if (position instanceof SerialPortInterface) {
                isScaleConnect = true;
            } else if (position instanceof BluetoothInterface) {
                //BT
                isScaleConnect = true;
            }
        } else if (cmd == 0) {
            if (position instanceof UsbInterface) {
                UsbConfigBean usbConfigBean = (UsbConfigBean) position.getConfigObject();
                // On disconnect, a USB config that is null or has any Devtype other than 1 counts
                // as the printer.
                if (usbConfigBean != null && usbConfigBean.Devtype == 1) {
                    isScaleConnect = false;
                } else {
                    isPrinterConncect = false;
                }
            } else if (position instanceof SerialPortInterface) {
                isScaleConnect = false;
            } else if (position instanceof BluetoothInterface) {
                //BT
                isScaleConnect = false;
            }
        }
    }

    /**
     * Once sendMsgToScaleFwUpdata has built the list, every incoming message from any device goes
     * to the firmware updater before the subclass sees it.
     */
    @Override
    public void posReadMsgCallback(PosInterface position, byte[] data) {

        if (list != null) {
            firmwareUpdater.FwUpdata(data, list);
        }
        posMsgCallback(position, data);
    }

    /**
     * Treats a reply as empty when its first ten bytes are all zero; the array must hold at least
     * ten bytes.
     */
    private boolean CheckbytesIsNull(byte[] bytes) {
        for (int i = 0; i < 10; i++) {
            if (bytes[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 when ready, and 1 when the reply parses to an unknown command or to not-ready.
     * Returns -1 after disconnecting when a write or read throws, or when all five tries get an
     * all-zero reply. Example: replies empty, empty, then data stop the loop after the third try,
     * with two 10 ms sleeps in between.
     */
    private int CheckPrintStatus() {
        byte[] cmdbytes = Cmd.getPrintStausCmd(PrintStatusCmd.cmd_Print_RPP4XX);
        byte bStatus[] = new byte[]{0};
        for (int index = 0; index < 5; index++) {
            try {
                printerPos.writeMsg(cmdbytes);
                bStatus = printerPos.readMsg(100);
            } catch (Exception ex) {
                disconnectPrinter();
                return -1;
            }

            if (CheckbytesIsNull(bStatus) == false) {
                break;
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (CheckbytesIsNull(bStatus)) {
            Log.e(TAG, "Printer readMsg Exception,disconnectPrinter");
            disconnectPrinter();
            return -1;
        }

        PrinterStatusBean bean = PrinterStatusPareseUtils.parsePrinterStatusResult(bStatus);
        if (bean.printStatusCmd == PrintStatusCmd.cmd_UnKnow) {
            return 1;
        }
        if (bean.blPrintReady) {
            Log.i(TAG, "Printer  is Reade");
            return 0;
        } else {
            if (bean.blNoPrinterHead) {
                Log.e(TAG, "Printer  Error=RAM 测试不通过");
            }
            return 1;
        }
    }


    /**
     * Receives every message read from any device, after the firmware update handling.
     */
    public abstract void posMsgCallback(PosInterface position, byte[] data);

    /**
     * Called before this class updates its flags, so isPrinterConncect and isScaleConnect still
     * show the previous state inside it.
     */
    public abstract void posStatusCallback(PosInterface position, int cmd);

}
