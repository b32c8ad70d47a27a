/*
 * Finds an attached USB printer whose product id, vendor id, serial number, manufacturer and
 * product name hash (MD5) to the same value as a configured id string plus key, app id and his id,
 * opens it, and pushes raw print bytes over its bulk OUT endpoint. start and start2 decide whether
 * to reselect and reopen. setPidAndVid picks the device, openUsbPort asks for permission or claims
 * interface 0 and records its bulk endpoints, and writeData or writeData2 send the bytes. Device,
 * connection, endpoints and isConn are shared instance state: closePort clears them, while
 * openUsbPort waits on latch until the permission receiver answers and reopens the port after a
 * grant.
 */
package com.obberia.interface_hardware;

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

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.security.MD5Utils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GpLablePrinter {

    private UsbInterface mIntf;
    private UsbDeviceConnection mConnection;
    private Context mContext;
    private static final String ACTION_USB_PERMISSION = "com.jiabo.usbdevice.USB_PERMISSION";
    private UsbEndpoint mEndOut, mEndIn;
    private UsbDevice usbDevice;
    /**
     * Set only when openUsbPort finds both bulk endpoints and cleared by closePort; writeData ends
     * its loop as soon as it reads false.
     */
    private boolean isConn;
    /**
     * Created for each permission request; openUsbPort waits on it and the receiver counts it down
     * on any permission reply, so the wait ends before the full 5 s.
     */
    private CountDownLatch latch;
    private UsbManager usbManager;

    public GpLablePrinter() {
        mContext = ApplicationUtil.getApp();
        usbManager = (UsbManager) mContext.getSystemService(mContext.USB_SERVICE);
    }

    /**
     * Last id string passed to setPidAndVid; it is null until the first call, and start compares
     * it with the incoming one to detect a switch of printer.
     */
    private String pidAndVid;

    /**
     * Returns the result of writeData, so true only when every byte was accepted; on the first
     * call this.pidAndVid is null, which takes the else branch rather than the switch branch.
     */
    public boolean start(String key, String pidAndVid, byte[] sendBytes, String appId, String hisId) {
        if (null != this.pidAndVid && !this.pidAndVid.equals(pidAndVid)) {
            LogUtil.I("已更换标签打印机");
            closePort();
            setPidAndVid(pidAndVid, key, appId, hisId);
            openUsbPort();
            return writeData(sendBytes) ? true : false;
        } else {
            // An open port is reused without scanning devices again; otherwise the device is
            // selected again, which also picks up a printer that was unplugged and reattached.
            if (portIsOpen()) {
                LogUtil.I("jiabo lable printer connect");
                return writeData(sendBytes) ? true : false;
            } else {
                LogUtil.I("jiabo lable printer disconnect");
                setPidAndVid(pidAndVid, key, appId, hisId);
                openUsbPort();
                return writeData(sendBytes) ? true : false;
            }
        }
    }

    /**
     * Follows the same decision flow as start, but sends through writeData2 with up to 16 KiB per
     * transfer instead of 64-byte chunks.
     */
    public boolean start2(String key, String pidAndVid, byte[] sendBytes, String appId, String hisId) {
        if (null != this.pidAndVid && !this.pidAndVid.equals(pidAndVid)) {
            LogUtil.I("已更换标签打印机");
            closePort();
            setPidAndVid(pidAndVid, key, appId, hisId);
            openUsbPort();
            return writeData2(sendBytes) ? true : false;
        } else {
            if (portIsOpen()) {
                LogUtil.I("jiabo lable printer connect");
                return writeData2(sendBytes) ? true : false;
            } else {
                LogUtil.I("jiabo lable printer disconnect");
                setPidAndVid(pidAndVid, key, appId, hisId);
                openUsbPort();
                return writeData2(sendBytes) ? true : false;
            }
        }
    }

    /**
     * Selects the attached device whose own identity hashes to the same value as the configured
     * key, app id and his id. If no device matches, usbDevice is cleared.
     */
    public void setPidAndVid(String pidAndVid, String key, String appId, String hisId) {
        // Recorded before the scan, even when no device matches, so start treats this id as
        // current on the next call.
        this.pidAndVid = pidAndVid;
        usbDevice = null;
        HashMap<String, UsbDevice> map = usbManager.getDeviceList();
        for (UsbDevice item : map.values()) {
            // The device side is built as product|vendor, so for the hashes to agree the
            // configured string must use the same order (product 1234 and vendor 5678 give
            // "1234|5678"), and key, appId and hisId must equal the serial number, manufacturer
            // name and product name.
            String pidVid = item.getProductId() + "|" + item.getVendorId();
            //标签打印机的信息
            String lableInfo = "";
            try {
                lableInfo = MD5Utils.stringMD5(pidAndVid + "|" + key + "|" + appId + "|" + hisId);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            String userInfo = "";
            try {
                userInfo = MD5Utils.stringMD5(pidVid + "|" + item.getSerialNumber() + "|" + item.getManufacturerName() + "|" + item.getProductName());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (lableInfo.equals(userInfo)) {
                usbDevice = item;
                break;
            }
        }
    }

    //写入标签打印机的数据
    public boolean writeData(byte[] data) {
        // Needs a selected device, an open connection and an OUT endpoint; otherwise nothing is
        // sent and false is returned.
        if (usbDevice != null && mConnection != null && mEndOut != null) {//打印机接通（）
            List<byte[]> arrayLists = getListByteArray(data, 64);
            int i = 0;
            int count = 0;
            int errorCount = 0;
            while (i < arrayLists.size()) {
                // Each chunk gets a 1000 ms timeout; a result of 0 or less counts as a failure for
                // that chunk.
                int res = mConnection.bulkTransfer(mEndOut, arrayLists.get(i), arrayLists.get(i).length, 1000);
                LogUtil.I("send result " + res);
                if (res > 0) {
                    count += res;
                    errorCount = 0;
                    // The index moves on only after a success, so a failed chunk is sent again,
                    // not skipped.
                    i++;
                } else {
                    //否则，尝试3次
                    LogUtil.E("send error," + i + " ,retry : " + errorCount);
                    // Reopening goes through closePort, which sets isConn to false; if the reopen
                    // does not find both bulk endpoints again, the check below ends the loop.
                    openUsbPort();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    errorCount++;
                    // Three failures in a row on the same chunk abandon the job; errorCount resets
                    // after each successful chunk.
                    if (errorCount > 2) {
                        LogUtil.I("just break");
                        break;
                    }
                }
                if (!isConn) {
                    LogUtil.E("Interrupt transmission");
                    break;
                }
            }
            // For 150 bytes the chunks are 64, 64 and 22; if the last one fails three times, count
            // stays at 128 and false is returned. Empty data yields no chunks and returns true.
            if (count == data.length) {
                LogUtil.I("send success");
                return true;
            } else {
                return false;
            }
        } else {
            LogUtil.E("connect is null , just return");
            return false;
        }
    }

    //发送数据(新方法)
    public boolean writeData2(byte[] data) {
        if (usbDevice != null && mConnection != null && mEndOut != null) {//打印机接通（）
            int start = 0;
            int sentCount = 0;
            int writeTempBytesCount = 0;
            // The loop also ends once a transfer reports a negative value; progress is kept in
            // start, so each call continues from the first unsent byte.
            while (writeTempBytesCount >= 0 && start < data.length) {
                int writeSize;
                // Example: 40000 bytes go out as 16384, 16384 and 7232, using the offset overload
                // of bulkTransfer so that the array is not split.
                if ((data.length - start) > 16 * 1024) {
                    writeSize = 16 * 1024;
                } else {
                    writeSize = data.length - start;
                }
                writeTempBytesCount = mConnection.bulkTransfer(mEndOut, data, start, writeSize, 1000);
                if (writeTempBytesCount > 0) {
                    sentCount = (int) MathUtils.refinedCaculationAdd(writeTempBytesCount, sentCount);
                }
                start = start + writeTempBytesCount;
            }
            if (sentCount == data.length) {
                LogUtil.I("send success");
                return true;
            }
            return false;
        } else {
            LogUtil.E("connect is null , just return");
            return false;
        }
    }

    /**
     * Copies data into full segmentLength pieces followed by one shorter remainder; for example,
     * 130 bytes at 64 become 64, 64 and 2, and a length divisible by segmentLength gives no
     * remainder piece.
     */
    private List<byte[]> getListByteArray(byte[] data, int segmentLength) {
        List<byte[]> list = new ArrayList<>();
        byte[] eachData;
        int extraDataCount;
        int segmentCount;
        int pos = 0;
        segmentCount = data.length / segmentLength;
        for (int j = 0; j < segmentCount; j++) {
            eachData = new byte[segmentLength];
            for (int i = 0; i < segmentLength; i++) {
                eachData[i] = data[j * segmentLength + i];
            }
            pos = pos + segmentLength;
            list.add(eachData);
        }
        if (pos < data.length) {
            extraDataCount = data.length - pos;
            eachData = new byte[extraDataCount];
            for (int i = 0; i < data.length - pos; i++) {
                eachData[i] = data[pos + i];
            }
            list.add(eachData);
        }
        return list;
    }

    /**
     * Without permission it only asks for it and returns, and the port is then opened from
     * mReceiver; with permission it uses interface 0 only.
     */
    private void openUsbPort() {
        if (null == usbDevice) {
            LogUtil.E("usb device is null");
            return;
        }
        if (!usbManager.hasPermission(usbDevice)) {
            LogUtil.I("usb device have not usb permission");
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            // The receiver is unregistered only after a grant that carries a device, so a denial
            // leaves it registered.
            mContext.registerReceiver(mReceiver, filter);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
            latch = new CountDownLatch(1);
            usbManager.requestPermission(usbDevice, mPermissionIntent);
            try {
                // Blocks the caller for up to 5000 ms and then returns without a connection, so
                // the write that follows in start succeeds only if the receiver has already opened
                // the port.
                latch.await(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                LogUtil.w("p interupt", e);
            }
            return;
        }

        UsbInterface usbInterface = null;
        if (usbDevice.getInterfaceCount() > 0) {
            usbInterface = usbDevice.getInterface(0);
            usbInterface.getInterfaceClass();
        }

        if (usbInterface != null) {
            closePort();
            mIntf = usbInterface;
            mConnection = usbManager.openDevice(usbDevice);
            // Passing true to claimInterface lets Android detach a kernel driver that is bound to
            // the interface.
            if (mConnection != null && mConnection.claimInterface(mIntf, true)) {
                for (int i = 0; i < mIntf.getEndpointCount(); i++) {
                    UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
                    // Only bulk endpoints are kept; if there are several with the same direction,
                    // the last one found wins.
                    if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            mEndOut = usbEndpoint;
                        } else {
                            mEndIn = usbEndpoint;
                        }
                    }
                }

            }
        }
        if (mEndOut != null && mEndIn != null) {
            //启动连接
            isConn = true;
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles only the permission action; the device from the intent replaces usbDevice, and
        // after a grant the port is opened here.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

                        if (usbDevice != null) {
                            LogUtil.I("apply permission success");
                            mContext.unregisterReceiver(mReceiver);
                            openUsbPort();
                        }
                    } else {
                        LogUtil.I("permission denied for device " + usbDevice);
                    }
                }
                // Counted down whether permission was granted or denied, so the waiting
                // openUsbPort returns.
                if (null != latch) {
                    latch.countDown();
                }
            }
        }
    };


    /**
     * 关闭相关资源
     * 连接使用标记
     */
    public boolean closePort() {
        // Acts only when both an interface and a connection exist; mIntf is kept, and the cleared
        // endpoints make portIsOpen and writeData treat the port as closed.
        if (mIntf != null && mConnection != null) {
            mEndIn = null;
            mEndOut = null;
            mConnection.releaseInterface(mIntf);
            mConnection.close();
            mConnection = null;
            isConn = false;
            return true;
        }
        return false;
    }

    //判断连接的打印机是否有和当前相匹配的
    private boolean portIsOpen() {
        // Besides the cached endpoints, the device's name must still appear among the attached
        // printer-class devices, which catches a printer unplugged after opening.
        if (usbDevice != null && mEndOut != null && mEndIn != null) {
            LogUtil.D("mend out is not null");
            List<String> tem = getUsbPathNames();
            if (tem != null && tem.size() > 0) {
                for (String item : tem) {
                    if (item.equals(usbDevice.getDeviceName())) {
                        return true;
                    }
                }
            } else {
                LogUtil.D("tem is invlid");
            }

        }
        return false;
    }

    /**
     * Collects the names of attached devices that have any interface of USB class 0x07 (printer)
     * with subclass 0x01, adding each device once, and returns null instead of an empty list.
     */
    private List<String> getUsbPathNames() {
        List<String> usbNames = new ArrayList();
        HashMap<String, UsbDevice> map = usbManager.getDeviceList();
        for (UsbDevice device : map.values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == 0x07) {
                    if (device.getInterface(i).getInterfaceSubclass() == 0x01) {
                        usbNames.add(device.getDeviceName());
                        break;
                    }
                }
            }
        }
        return usbNames.size() == 0 ? null : usbNames;
    }
}
