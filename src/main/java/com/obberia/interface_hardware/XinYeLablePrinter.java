/*
 * Finds a USB label printer by hashing the caller's identifiers against each attached device's
 * details, asks for USB permission when needed, claims the device's first interface and streams
 * print buffers to its bulk OUT endpoint. start takes one of three paths: a changed pidAndVid
 * closes the port and reopens it, an open port is written at once, and otherwise the device is
 * looked up and opened first. Device, connection, endpoints and pidAndVid are instance state
 * shared by every method, so setPidAndVid must run before openUsbPort, and openUsbPort before
 * writeData. A permission request blocks the calling thread on a latch that the broadcast receiver
 * releases after it has opened the port itself.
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
import android.os.Build;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;
import com.obberia.util.BaseUtil;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class XinYeLablePrinter {

    /**
     * Shared by all instances so that each permission request gets a fresh PendingIntent request
     * code; the first call to nextRequestCode sees 2001.
     */
    private static final AtomicInteger REQUEST_CODE_SEED = new AtomicInteger(2000);

    private UsbDeviceConnection mConnection;
    private UsbInterface mIntf;
    private UsbEndpoint mEndIn, mEndOut;

    /**
     * Last identifier given to start or setPidAndVid; start compares the new one against it to
     * detect a printer change.
     */
    private String pidAndVid;
    private Context mContext;
    private UsbManager usbManager;
    private UsbDevice usbDevice;
    /**
     * Set to true by start after writing on the already-open and just-opened paths; nothing here
     * sets it back to false.
     */
    private boolean complete = false;
    private int reTryNumber;

    /**
     * The PendingIntent built in applyPermission and the IntentFilter in
     * registerPermissionReceiver both use this action, which is how the permission result reaches
     * mReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.xinye.usbdevice.USB_PERMISSION";

    public boolean isComplete() {
        return complete;
    }

    /**
     * The UsbManager fetched here serves every device lookup and permission request of this
     * instance.
     */
    public XinYeLablePrinter() {
        mContext = ApplicationUtil.getApp();
        usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
    }

    public void start(String ip, String pidAndVid, List<byte[]> data, String port, String duanKou) {
        // Zeroed for each job so that writeData's budget of three reconnects starts over with
        // every call to start; when no pidAndVid is stored yet, the printer-change branch below is
        // skipped.
        reTryNumber = 0;
        //更换打印机
        if (this.pidAndVid != null && !this.pidAndVid.equals(pidAndVid)) {
            LogUtil.I("已更换标签打印机");
            closePort();
            setPidAndVid(pidAndVid, ip, port, duanKou);
            openUsbPort();
            writeData(data, ip, port, duanKou);
            return;
        }

        //打印机已连接
        if (portIsOpen()) {
            LogUtil.I("xinye lable printer connect");
            writeData(data, ip, port, duanKou);
            complete = true;
            return;
        }

        //未连接
        LogUtil.I("xinye lable printer disconnect");
        // Reached when the port is not open, which includes an unplugged printer, since portIsOpen
        // also checks the attached printer list; the device is matched and opened afresh.
        setPidAndVid(pidAndVid, ip, port, duanKou);
        openUsbPort();
        writeData(data, ip, port, duanKou);
        complete = true;
    }


    /**
     * Callers must pass pidAndVid, ip, port and duanKou so that their joined MD5 equals the MD5 of
     * "productId|vendorId|serial|manufacturer|product" for the wanted device. If no device
     * matches, usbDevice is cleared.
     */
    public void setPidAndVid(String pidAndVid, String ip, String port, String duanKou) {
        this.pidAndVid = pidAndVid;
        // Cleared first so that, when the device list is empty or nothing matches, openUsbPort and
        // writeData find null and return early.
        usbDevice = null;
        //枚举当前所有USB设备，按设备信息的 MD5 匹配目标设备
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            String pidVid = device.getProductId() + "|" + device.getVendorId();
            String md5;
            try {
                // The caller-side hash does not depend on the device, so every pass of the loop
                // computes the same value.
                md5 = MD5Utils.stringMD5(pidAndVid + "|" + ip + "|" + port + "|" + duanKou);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                md5 = "";
            }
            String md52;
            try {
                md52 = MD5Utils.stringMD5(pidVid + "|" + device.getSerialNumber() + "|" +
                        device.getManufacturerName() + "|" + device.getProductName());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                md52 = "";
            }
            // The first matching device in the manager's iteration order is kept.
            if (md5.equals(md52)) {
                usbDevice = device;
                break;
            }
        }
    }

    public void writeData(List<byte[]> data, String ip, String port, String duanKou) {

        // If any piece is missing, such as an unmatched device or a port left closed by a pending
        // permission request, the job sends nothing and no retry is made.
        if (usbDevice == null || mConnection == null || data == null || mEndOut == null) {
            return;
        }

        //发送指令
        boolean isSuccess = true;
        for (byte[] buff : data) {
            LogUtil.I("data length:" + buff.length);
            // Buffers longer than 64 bytes go out in 64-byte blocks; a buffer of 64 bytes or less
            // goes out as a single transfer.
            if (buff.length > 64) {
                // The block count is the length divided by 64, rounded up: 130 bytes gives 2, plus
                // 1 for the 2-byte remainder, so 3 blocks.
                int getSize = buff.length / 64;
                //不整除的情况
                if (buff.length % 64 > 0) {
                    getSize++;
                }
                // 按 64 字节分块发送，最后一块不足部分补零
                for (int i = 0; i < getSize; i++) {
                    // For a 130-byte buffer the third block copies the range 128 to 192, which
                    // gives 2 data bytes followed by 62 zeros.
                    byte[] blockBytes = Arrays.copyOfRange(buff, i * 64, i * 64 + 64);
                    // Each transfer waits at most 1000 ms, and a negative return means it failed.
                    int len = mConnection.bulkTransfer(mEndOut, blockBytes, blockBytes.length, 1000);
                    LogUtil.I("ret:" + len);

                    // 写入失败，标记为失败
                    if (len < 0) {
                        isSuccess = false;
                        // This break leaves only the block loop; the outer loop still pauses and
                        // moves on to the next buffer.
                        break;
                    }
                }

            } else {
                int len = mConnection.bulkTransfer(mEndOut, buff, buff.length, 1000);
                LogUtil.I("ret:" + len);

                // 写入失败，标记为失败并停止发送
                if (len < 0) {
                    isSuccess = false;
                    break;
                }
            }

            // 给打印机一点处理时间
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // After a failure the whole list is resent from its first buffer once the device has been
        // closed, matched again and reopened; the recursive call can fail in turn, up to three
        // reconnects per start.
        if (!isSuccess) {
            if (reTryNumber < 3) {
                LogUtil.I("发送错误，重新连接打印机");
                reTryNumber++;
                closePort();
                setPidAndVid(pidAndVid, ip, port, duanKou);
                openUsbPort();
                writeData(data, ip, port, duanKou);
            }
        }
    }

    /**
     * Claims interface 0 of the matched device and records its bulk endpoints; without permission
     * it only starts the request and waits for it.
     */
    private void openUsbPort() {

        if (usbDevice == null) {
            LogUtil.E("usb device is null");
            return;
        }

        //查询该设备是否有USB权限
        if (!usbManager.hasPermission(usbDevice)) {
            LogUtil.I("usb device have not usb permission");
            //申请权限
            requestPermissionAndWait(usbDevice, USB_PERMISSION_WAIT_SECONDS);
            // Returns even when permission was granted during the wait, because the receiver has
            // by then called this method and opened the port.
            return;
        }

        UsbInterface usbInterfaceFound = null;

        if (usbDevice.getInterfaceCount() > 0) {
            usbInterfaceFound = usbDevice.getInterface(0);
            usbInterfaceFound.getInterfaceClass();
        }

        if (usbInterfaceFound != null) {
            // Any earlier connection is released before the new one replaces the fields.
            closePort();
            mIntf = usbInterfaceFound;
            mConnection = null;
            mConnection = usbManager.openDevice(usbDevice);

            // Passing true forces the claim, detaching a kernel driver that holds the interface.
            if (mConnection != null && mConnection.claimInterface(usbInterfaceFound, true)) {
                for (int i = 0; i < usbInterfaceFound.getEndpointCount(); i++) {
                    UsbEndpoint end = usbInterfaceFound.getEndpoint(i);
                    // Only bulk endpoints are kept, and when several share a direction the last
                    // one listed wins.
                    if (end.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (end.getDirection() == UsbConstants.USB_DIR_OUT) {
                            mEndOut = end;
                        } else {
                            mEndIn = end;
                        }
                    }
                }
            } else if (mConnection != null) {
                // A connection whose interface cannot be claimed is closed and dropped, so
                // writeData later finds no connection.
                mConnection.close();
                mConnection = null;
            }
        }
    }

    /**
     * Returns true only when both an interface and a connection were held. Clearing the endpoints
     * makes portIsOpen false afterwards; mIntf stays set until the next open replaces it.
     */
    public boolean closePort() {
        if (mIntf != null && mConnection != null) {
            // 释放端点和设备的关联
            mEndIn = null;
            mEndOut = null;

            // 释放接口
            mConnection.releaseInterface(mIntf);

            // 关闭连接
            mConnection.close();
            mConnection = null;

            return true;
        }

        return false;
    }

    /**
     * True only when both bulk endpoints are known and the matched device's name is still among
     * the attached printer-class devices.
     */
    private boolean portIsOpen() {
        if (usbDevice == null || mEndOut == null || mEndIn == null) {
            return false;
        }

        LogUtil.D("mend out is not null");
        List<String> tem = getUsbPathNames();
        if (tem == null || tem.size() <= 0) {
            LogUtil.D("tem is invlid");
            return false;
        }

        for (String usbName : tem) {
            if (usbName.equals(usbDevice.getDeviceName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Collects the name of each attached device that has an interface of the USB printer class
     * with subclass 1; the break keeps each device to one entry. Returns null rather than an empty
     * list when no device qualifies.
     */
    private List<String> getUsbPathNames() {
        List<String> list = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER &&
                        device.getInterface(i).getInterfaceSubclass() == 1) {
                    list.add(device.getDeviceName());
                    break;
                }
            }
        }
        if (list.size() == 0) {
            return null;
        }

        return list;
    }

    /**
     * Handles the permission result: it ignores results for other devices, opens the port on a
     * grant, unregisters itself and then releases the waiting thread.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks the receiver object itself, not permissionLock, which the waiting thread
                // holds.
                synchronized (this) {
                    UsbDevice receivedDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A null stored device or a null extra also counts as a different device, so
                    // the callback returns here without unregistering or releasing the latch, and
                    // the waiting thread runs into its timeout.
                    if (!isSameUsbDevice(usbDevice, receivedDevice)) {
                        LogUtil.D("ignore permission callback for other usb device");
                        return;
                    }
                    // The received instance replaces the stored one before the port is opened.
                    usbDevice = receivedDevice;
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            LogUtil.I("apply permission success");
                            openUsbPort();
                        }
                    } else {
                        LogUtil.I("permission denied for device " + usbDevice);
                    }
                    unregisterPermissionReceiver(context);
                }
                // Copied to a local because requestPermissionAndWait sets the volatile field to
                // null once its wait ends.
                CountDownLatch localLatch = latch;
                if (localLatch != null) {
                    localLatch.countDown();
                }
            }
        }
    };

    private static final int USB_PERMISSION_WAIT_SECONDS = 5;
    private final Object permissionLock = new Object();
    private final Object receiverLock = new Object();
    /**
     * Created for each request and cleared in finally, so it is non-null only while a thread is
     * waiting.
     */
    private volatile CountDownLatch latch;
    /**
     * Guarded by receiverLock so that register and unregister each take effect at most once per
     * request.
     */
    private volatile boolean permissionReceiverRegistered = false;

    /**
     * permissionLock lets only one request wait at a time. A timeout unregisters the receiver so a
     * late result is not delivered, and an interrupt restores the thread's interrupt flag and
     * returns.
     */
    private void requestPermissionAndWait(UsbDevice device, int timeoutSeconds) {
        synchronized (permissionLock) {
            latch = new CountDownLatch(1);
            applyPermission(device);
            try {
                boolean success = latch.await(timeoutSeconds, TimeUnit.SECONDS);
                if (!success) {
                    LogUtil.E("xinye usb apply permission timeout: " + device.getDeviceName());
                    unregisterPermissionReceiver(mContext);
                }
            } catch (InterruptedException e) {
                LogUtil.w("p interupt", e);
                Thread.currentThread().interrupt();
            } finally {
                latch = null;
            }
        }
    }

    private void applyPermission(UsbDevice device) {
        registerPermissionReceiver(mContext);
        int flags;
        // The PendingIntent must stay mutable so the system can add the device and result extras.
        // From API 31 PendingIntents must state their mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION);
        // setPackage limits delivery of the result broadcast to this app.
        intent.setPackage(mContext.getPackageName());
        // A new request code each time keeps each request's PendingIntent separate from earlier
        // ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, nextRequestCode(device), intent, flags);
        usbManager.requestPermission(device, pendingIntent);
    }

    private void registerPermissionReceiver(Context context) {
        synchronized (receiverLock) {
            if (permissionReceiverRegistered) {
                return;
            }
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            context.registerReceiver(mReceiver, filter);
            permissionReceiverRegistered = true;
        }
    }

    private void unregisterPermissionReceiver(Context context) {
        synchronized (receiverLock) {
            if (permissionReceiverRegistered) {
                try {
                    context.unregisterReceiver(mReceiver);
                } catch (Exception e) {
                    LogUtil.w("xinye unregister usb receiver error", e);
                } finally {
                    permissionReceiverRegistered = false;
                }
            }
        }
    }

    /**
     * Without a device the raw counter is returned, for example 2001 on the first call; with a
     * device, the absolute hash of the device name joined to the counter, as in name#2002.
     */
    private int nextRequestCode(UsbDevice device) {
        int seed = REQUEST_CODE_SEED.incrementAndGet();
        if (device == null) {
            return seed;
        }
        String base = device.getDeviceName() + "#" + seed;
        return Math.abs(base.hashCode());
    }

    /**
     * Matches on equal device names when the first name passes the BaseUtil.isNull check;
     * otherwise the vendor, product and device IDs must all agree. A null argument gives false.
     */
    private boolean isSameUsbDevice(UsbDevice first, UsbDevice second) {
        if (first == null || second == null) {
            return false;
        }
        String firstName = first.getDeviceName();
        String secondName = second.getDeviceName();
        if (!BaseUtil.isNull(firstName) && firstName.equals(secondName)) {
            return true;
        }
        return first.getVendorId() == second.getVendorId()
                && first.getProductId() == second.getProductId()
                && first.getDeviceId() == second.getDeviceId();
    }

}
