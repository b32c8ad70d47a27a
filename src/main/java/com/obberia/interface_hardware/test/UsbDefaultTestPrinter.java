/*
 * Finds a USB printer among the attached devices, gets the platform's USB permission for it, and
 * sends a short test print as command bytes over a bulk OUT endpoint. The constructor runs init at
 * once. init picks the device in one of two ways: by a caller-given vid/pid, optionally with a
 * fingerprint of serial, manufacturer and product name, or by fixed id pairs for certain
 * DeviceUtil models. It then reports through InitCallback, either directly or from the permission
 * broadcast receiver. testPrint belongs after a successful callback: it opens a connection, writes
 * init, text and cut commands through transfer, which splits data into 64-byte bulk writes, then
 * releases the connection.
 */
package com.obberia.interface_hardware.test;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Pair;

import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.esc_pos.EscposUtil;
import com.obberia.interface_hardware.IPrinterForCmdBytes;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class UsbDefaultTestPrinter implements IPrinterForCmdBytes {

    /**
     * Used both for the PendingIntent given to requestPermission and for the IntentFilter of
     * mReceiver, so the two must stay equal for the permission answer to reach the receiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.posin.usbdevice.test.USB_PERMISSION";
    /**
     * Encoding for the test text; getBytes throws for an unsupported name, and testPrint's catch
     * turns that into false.
     */
    private static final String CHARSET = "GB18030";
    /**
     * In the isSelfWXGENERAL/isR9 branch a device matches only with this vendor id and one of the
     * three product ids below.
     */
    private static final int VENDORID = 1305;
    private static final int PID11 = 8211;
    private static final int PID13 = 8213;
    private static final int PID15 = 8215;
    /**
     * Timeout in milliseconds for each bulkTransfer call, applied per 64-byte chunk and again on
     * its single retry.
     */
    private static final int TRANSFER_TIMEOUT = 1000;
    private static final int S60PID = 1569; //S60机型上打印机的PID值
    private static final int S60VID = 6645; //S60机型上打印机的VID值
    private static final int S60NEWPID = 13624; //新S60机型上打印机的PID值
    private static final int S60NEWVID = 19267; //新S60机型上打印机的VID值



    private final List<UsbDevice> mDevices = new ArrayList<>();//所有找到的USB设备
    private UsbManager mUsbManager;//USB管理类实例
    private UsbDevice mUsbDevice;//USB打印设备实例
    /**
     * Counted down on every permission broadcast; with a count of 1 it stays at zero after the
     * first answer.
     */
    private final CountDownLatch latch = new CountDownLatch(1);//用于USB打印设备权限控制多线程同步block
    /**
     * May be null, and every call site checks it. It gets false when no UsbManager exists or
     * permission is denied, and true when permission is held or granted.
     */
    private final InitCallback mInitCallback;
    private final Context mContext;

    public interface InitCallback {
        void onInitFinish(boolean isOpenSuccess, UsbDefaultTestPrinter printer);
    }


    /**
     * The whole search and permission flow runs from the constructor, so the callback may fire
     * before the constructor returns; the printer argument of the callback gives the caller the
     * instance. The model and product-name arguments are compared with the device's manufacturer
     * name and product name.
     */
    public UsbDefaultTestPrinter(int printerSpecPid, int printerSpecVid, String printerSpecSerialNo, String printerSpecModel, String printerSpecProductName, InitCallback initCallback) {
        mInitCallback = initCallback;
        mContext = ApplicationUtil.getApp();
        init(printerSpecPid, printerSpecVid, printerSpecSerialNo, printerSpecModel, printerSpecProductName);
    }

    /**
     * Copies every attached device into mDevices, then sets mUsbDevice from the first branch that
     * applies: explicit vid and pid, then the DeviceUtil model checks. Only the first matching
     * device is kept. If no branch runs or nothing matches, mUsbDevice stays null and no callback
     * is made from here.
     */
    private void init(int printerPid, int printerVid, String printerSpecSerialNo, String printerSpecModel, String printerSpecProductName) {
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (mUsbManager == null) {
            if (mInitCallback != null) {
                mInitCallback.onInitFinish(false, this);
            }
            return;
        }
        HashMap<String, UsbDevice> devices = mUsbManager.getDeviceList();

        final String logUsbDeviceListSize = "U口device集合 : " + devices.size();
        LogUtil.D(logUsbDeviceListSize);
        for (Map.Entry<String, UsbDevice> deviceEntry : devices.entrySet()) {
            UsbDevice device = deviceEntry.getValue();
            mDevices.add(device);
        }
        // Both ids must be non-zero to use the caller's spec; a zero in either falls through to
        // the model checks.
        if (printerVid != 0 && printerPid != 0) { //vid、pid都不为0时，按指定的打印机查找
            if (mDevices.size() > 0) {
                boolean isFindUsbPrinter = false;
                for (UsbDevice device : mDevices) {
                    int deviceVid = device.getVendorId();
                    int devicePid = device.getProductId();
                    // These getters can return null, and string concatenation below then inserts
                    // the text "null" into the device fingerprint.
                    String deviceSerialNo = device.getSerialNumber();
                    String deviceModel = device.getManufacturerName();
                    // The fingerprint path below runs when any of the three spec strings is null
                    // per BaseUtil.isNull or differs from "-1". Only when all three are exactly
                    // "-1" is the plain vid/pid comparison used.
                    String deviceProductName = device.getProductName();
                    //序列号、型号、产品名未全部为-1时按MD5校验，否则只比较vid、pid
                    if (BaseUtil.isNull(printerSpecSerialNo) || !printerSpecSerialNo.equals("-1")
                            || BaseUtil.isNull(printerSpecModel) || !printerSpecModel.equals("-1")
                            || BaseUtil.isNull(printerSpecProductName) || !printerSpecProductName.equals("-1")) {
                        //区分设备，中间叫|字符串拼接再MD5做检验
                        String checkMD5 = "";
                        try {
                            // Both fingerprints join fields in the same order,
                            // pid|vid|serial|model|product, e.g. pid 20, vid 10, serial "A1" gives
                            // "20|10|A1|...", so equal hashes stand for equal joined strings.
                            String checkVal = printerPid + "|" + printerVid + "|" + printerSpecSerialNo + "|" + printerSpecModel + "|" + printerSpecProductName;
                            checkMD5 = MD5Utils.stringMD5(checkVal);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        String usbDeviceMD5 = "";
                        try {
                            String checkVal = devicePid + "|" + deviceVid + "|" + deviceSerialNo + "|" + deviceModel + "|" + deviceProductName;
                            usbDeviceMD5 = MD5Utils.stringMD5(checkVal);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        if (checkMD5.equals(usbDeviceMD5)) {
                            isFindUsbPrinter = true;
                            mUsbDevice = device;
                            break;
                        }
                    } else {
                        // Exact vid and pid match without any fingerprint check.
                        if (deviceVid == printerVid && printerPid == devicePid) {
                            isFindUsbPrinter = true;
                            mUsbDevice = device;
                            break;
                        }
                    }
                }
                final String isFindPrinter = "是否发现当前U口打印机 : " + isFindUsbPrinter;
                LogUtil.I(isFindPrinter);
                if (mUsbDevice != null) {
                    LogUtil.I("usb device vendor_id:" + mUsbDevice.getVendorId());
                    LogUtil.I("usb device product_id:" + mUsbDevice.getProductId());
                    LogUtil.I("usb device devicename:" + mUsbDevice.getDeviceName());
                }
            } else {
                LogUtil.E("oh! cannot find usb device");
            }

        } else if (DeviceUtil.isSelfWXGENERAL() || DeviceUtil.isR9()) {
            // The caller's ids play no part here; only the fixed vid/pid table counts.
            if (mDevices.size() > 0) {
                boolean isFindUsbPrinter = false;
                for (UsbDevice device : mDevices) {
                    if ((device.getProductId() == PID11 && device.getVendorId() == VENDORID)
                            || (device.getProductId() == PID13 && device.getVendorId() == VENDORID)
                            || (device.getProductId() == PID15 && device.getVendorId() == VENDORID)) {
                        isFindUsbPrinter = true;
                        mUsbDevice = device;
                        break;
                    }
                }
                final String isFindPrinter = "是否发现当前U口打印机 : " + isFindUsbPrinter;
                LogUtil.I(isFindPrinter);
                if (mUsbDevice != null) {
                    LogUtil.I("usb device vendor_id:" + mUsbDevice.getVendorId());
                    LogUtil.I("usb device product_id:" + mUsbDevice.getProductId());
                    LogUtil.I("usb device devicename:" + mUsbDevice.getDeviceName());
                }
            } else {
                LogUtil.E("oh! cannot find usb device");
            }
        } else if (DeviceUtil.isS60orS60C()) {
            if (mDevices.size() > 0) {
                boolean isFindUsbPrinter = false;
                for (UsbDevice device : mDevices) {
                    // Accepts either of two vid/pid pairs, the older or the newer printer of this
                    // model family.
                    if ((device.getProductId() == S60PID && device.getVendorId() == S60VID)
                            || (device.getProductId() == S60NEWPID && device.getVendorId() == S60NEWVID)) {
                        isFindUsbPrinter = true;
                        mUsbDevice = device;
                        break;
                    }
                }
                final String isFindPrinter = "是否发现当前U口打印机 : " + isFindUsbPrinter;
                LogUtil.I(isFindPrinter);
                if (mUsbDevice != null) {
                    LogUtil.I("usb device vendor_id:" + mUsbDevice.getVendorId());
                    LogUtil.I("usb device product_id:" + mUsbDevice.getProductId());
                    LogUtil.I("usb device devicename:" + mUsbDevice.getDeviceName());
                }
            } else {
                LogUtil.E("oh! cannot find usb device");
            }
        }
        // Permission already held reports success at once; otherwise the answer arrives
        // asynchronously in mReceiver.
        if (mUsbDevice != null) {
            if (mUsbManager.hasPermission(mUsbDevice)) {
                if (mInitCallback != null) {
                    mInitCallback.onInitFinish(true, this);
                }
            } else {
                LogUtil.I("usb device need apply permission");
                applyPermission(mContext, mUsbManager, mUsbDevice);
            }
        }
    }

    /**
     * 激活USB打印设备权限申请
     */
    private void applyPermission(Context mContext, UsbManager mUsbManager, UsbDevice mUsbDevice) {
        // Registers mReceiver before requesting, so the broadcast that requestPermission sends
        // back has a listener.
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        mContext.registerReceiver(mReceiver, filter);
        Intent permissionIntent = new Intent(ACTION_USB_PERMISSION);
        // UsbManager adds the device and the granted flag to this broadcast when the user answers.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, permissionIntent, 0);
        mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    // mUsbDevice is replaced by the device carried in the broadcast, on grant and
                    // on denial alike.
                    mUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A grant without a device extra neither calls back nor unregisters; only the
                    // latch is released.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (mUsbDevice != null) {
                            LogUtil.I("apply permission success");
                            if (mInitCallback != null) {
                                mInitCallback.onInitFinish(true, UsbDefaultTestPrinter.this);
                            }
                            // The receiver removes itself only after a grant with a device
                            // present.
                            context.unregisterReceiver(UsbDefaultTestPrinter.this.mReceiver);
                        }
                    } else {
                        if (mInitCallback != null) {
                            mInitCallback.onInitFinish(false, UsbDefaultTestPrinter.this);
                        }
                        final String permDenied = "permission denied for device " + mUsbDevice;
                        LogUtil.I(permDenied);
                    }
                    latch.countDown();
                }
            }
        }
    };

    /**
     * Returns true only if every chunk of the test text was written; results of the init and cut
     * writes are not part of it. Any exception, including one from a null mUsbDevice or an
     * unsupported charset, is logged and yields false.
     */
    public boolean testPrint() {
        try {
            if (mUsbManager == null) {
                return false;
            }

            // Only interface 0 is used, and the first OUT endpoint found on it receives all data.
            UsbInterface usbInterface = mUsbDevice.getInterface(0);
            UsbEndpoint point = null;
            for (int i = 0, n = usbInterface.getEndpointCount(); i < n; i++) {
                UsbEndpoint ep = usbInterface.getEndpoint(i);
                if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    point = ep;
                    break;
                }
            }
            if (point == null) {
                LogUtil.E("no output endpoint.");
                throw new IllegalStateException("usb设备连接异常no endpoint");
            }

            LogUtil.E("do open USB Device.");
            UsbDeviceConnection conn = mUsbManager.openDevice(mUsbDevice);
            if (conn == null) {
                LogUtil.E("failed to open usb device");
                throw new IllegalStateException("usb设备连接异常open fail");
            }
            // Passing true forces the claim by detaching any kernel driver bound to the interface,
            // which must happen before bulk writes.
            if (!conn.claimInterface(usbInterface, true)) {
                LogUtil.E("the interface was failed to claimed");
                throw new IllegalStateException("usb设备连接异常claim fail");
            }
            // The ESCUtil init sequence goes out before the text; its return value is ignored.
            transfer(ESCUtil.init_printer(), conn, point);
            boolean isSuccess = transfer("连接测试\n".getBytes(CHARSET), conn, point);
            // Cut handling depends on the model: none on the isHd2800 model, a fixed four-byte
            // sequence on isImin, and cutPaper otherwise.
            if (!DeviceUtil.isHd2800()) {
                if (DeviceUtil.isImin()) {//Imin的切纸命令与众不同
                    transfer(new byte[]{0x1D, 0x56, 0x00, 0x05}, conn, point);
                } else {
                    // The cut is skipped only when both ids equal the newer S60 pair; a device
                    // matching just one of them still gets cutPaper.
                    if (getPid() != S60NEWPID || getVid() != S60NEWVID) {//除了S60新机型
                        cutPaper(conn,point);
                    }
                }
            }
            // These models get an extra ESCUtil.PrintCutpaper(0) write after the cut above.
            if (DeviceUtil.isSelfWXGENERAL() || DeviceUtil.isR9()) {//自助点餐
                byte[] testByte = ESCUtil.PrintCutpaper(0);
                transfer(testByte, conn, point);
            }
            // On the isGL model the interface is neither released nor closed, so the connection
            // stays open after the test.
            if (DeviceUtil.isGL()) {
                LogUtil.D("巨隆不关u口试试");
            } else {
                conn.releaseInterface(usbInterface);
                conn.close();
            }
            return isSuccess;
        } catch (Exception e) {
            LogUtil.w("testPrint Exception --> ", e);
        }
        return false;
    }

    /**
     * Converts the text form of the command to bytes with EscposUtil; a null result skips the
     * write without any log.
     */
    private void cutPaper(UsbDeviceConnection conn,UsbEndpoint point) {
        String cmdStr = "GS V 65 20";//切纸指令
        byte[] mBuffer = EscposUtil.convertEscposToBinary(cmdStr);
        if (mBuffer != null) {
            transfer(mBuffer, conn, point);
        }
    }

    /**
     * 获取接入POS打印的usb接口pid
     */
    public int getPid() {
        return mUsbDevice != null ? mUsbDevice.getProductId() : 0;
    }

    /**
     * 获取接入POS打印的usb接口vid
     */
    public int getVid() {
        return mUsbDevice != null ? mUsbDevice.getVendorId() : 0;
    }

    /**
     * Sends text in chunks of at most 64 bytes, each through bulkTransfer with one retry. A chunk
     * that fails twice stops sending and returns false, and earlier chunks stay written. E.g. 150
     * bytes gives 150/64 = 2 full chunks plus a remainder of 22, so 3 writes: [0,64), [64,128),
     * [128,150). An empty array makes zero writes and returns true.
     */
    private boolean transfer(byte[] text, UsbDeviceConnection conn, UsbEndpoint point) {
        LogUtil.D("打印数据 data length : " + text.length);

        int len;
        int calcTote = text.length / 64;
        int calcToteGT = text.length % 64;
        int toteSize = calcTote;
        if (calcToteGT > 0) {
            toteSize++;
        }
        for (int i = 0; i < toteSize; i++) {
            // The end index is clamped to text.length, because copyOfRange would otherwise pad the
            // last chunk with zero bytes.
            byte[] sendData = Arrays.copyOfRange(text, i * 64, (i + 1) * 64 > text.length ? text.length : (i + 1) * 64);
            len = conn.bulkTransfer(point, sendData, sendData.length, TRANSFER_TIMEOUT);

            LogUtil.I("len : " + len);
            // bulkTransfer returns the byte count or a negative value on failure; a count of 0 is
            // also taken as failure here.
            if (len > 0) {
                LogUtil.I("send success");
            } else {
                LogUtil.I("send fail");
                len = conn.bulkTransfer(point, sendData, sendData.length, TRANSFER_TIMEOUT);
                LogUtil.I("重试len : " + len);
                if (len > 0) {
                    LogUtil.I("send success");
                } else {
                    LogUtil.I("send fail");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Pair<Integer, byte[]> checkPrintData(PrintData printData) {
        // Passes the getIsCmdBytesData flag and the raw command bytes through unchanged, with no
        // checks.
        return new Pair<>(printData.getIsCmdBytesData(), printData.getCmdBytes());
    }

    @Override
    public void startPrint(List<PrintData> printDataList) throws Exception {

    }
}
