/*
 * Drives a label printer through raw Android USB host transfers. init picks the attached device
 * whose hashed identity (product id, vendor id, serial, manufacturer and product name) matches the
 * given values, then opens it, asking for USB permission first when needed. Opening claims
 * interface 0 and keeps its bulk OUT and IN endpoints. testPrint builds a one-line TSC text
 * command and writes it through the OUT endpoint in 64-byte pieces. The fields usbDevice,
 * mConnection, mEndIn, mEndOut and isConn are shared by these steps, so setPidAndVid must run
 * before openUsbPort, and closePort clears what portIsOpen and testPrint rely on.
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

import com.obberia.esc_pos.TscCmdUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class GpLableTestPrinter {

    /**
     * Set by init and read by openUsbPort and the permission receiver, so each init call replaces
     * where open results are reported.
     */
    private InitCallback mInitCallback;

    private final Context mContext = ApplicationUtil.getApp();

    /**
     * Action of the broadcast carried by the permission PendingIntent; the same constant is used
     * for the receiver's IntentFilter, so both always agree.
     */
    private static final String ACTION_USB_PERMISSION = "com.jiabo.test.usbdevice.USB_PERMISSION";

    private UsbManager usbManager;
    /**
     * Device picked by setPidAndVid, or replaced by the device named in a permission answer; while
     * it is null, openUsbPort reports failure.
     */
    private UsbDevice usbDevice;
    private UsbInterface mIntf;
    private UsbEndpoint mEndIn;
    private UsbEndpoint mEndOut;
    private UsbDeviceConnection mConnection;
    private String pidAndVid;
    /**
     * Set only when openUsbPort found both bulk endpoints; closePort resets it, and testPrint
     * stops sending once it is false.
     */
    private boolean isConn;
    /**
     * Created for each permission request and counted down by mReceiver, so openUsbPort blocks
     * until an answer arrives.
     */
    private CountDownLatch latch;

    /**
     * receiver for the usb permission result
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    // Overwrites usbDevice with the device this answer is about, which openUsbPort
                    // then opens.
                    usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            //call method to set up device communication
                            LogUtil.I("apply permission success");
                            // Unregistered before openUsbPort runs again, because that method
                            // registers the receiver anew if permission is still missing.
                            mContext.unregisterReceiver(mReceiver);
                            openUsbPort();
                        } else {
                            if (mInitCallback != null)
                                mInitCallback.onInitCallback(false, GpLableTestPrinter.this);
                        }
                    } else {
                        //permission denied
                        LogUtil.I("permission denied for device " + usbDevice);
                        if (mInitCallback != null)
                            mInitCallback.onInitCallback(false, GpLableTestPrinter.this);
                    }
                }
                // Counted down after the work above, whether permission was granted or not, which
                // releases the wait in openUsbPort.
                if (latch != null)
                    latch.countDown();
            }
        }
    };

    public interface InitCallback {
        void onInitCallback(boolean isInitSuccess, GpLableTestPrinter gpLableTestPrinter);
    }

    /**
     * Reuses the port when the same pidAndVid, or none before, is given and the port still looks
     * open; otherwise it looks the device up again and opens it. When a different pidAndVid is
     * passed, the old port is closed first. Only pidAndVid is compared here, so an open connection
     * is kept for a printer with the same ids even if its serial differs.
     */
    public void init(final String serialNumber, final String pidAndVid, final String manufacturerName, final String productName, InitCallback mInitCallback) {
        this.mInitCallback = mInitCallback;
        // A null stored value means no earlier init, which is handled like the same printer.
        if (this.pidAndVid == null || this.pidAndVid.equals(pidAndVid)) {
            if (portIsOpen()) {
                LogUtil.I("jiabo lable printer connect");
                if (this.mInitCallback != null)
                    this.mInitCallback.onInitCallback(true, GpLableTestPrinter.this);
            } else {
                LogUtil.I("jiabo lable printer disconnect");
                setPidAndVid(pidAndVid, serialNumber, manufacturerName, productName);
                openUsbPort();
            }
        } else {
            //the label printer was changed: close the old port and open the new device
            LogUtil.I("已更换标签打印机");
            closePort();
            setPidAndVid(pidAndVid, serialNumber, manufacturerName, productName);
            openUsbPort();
        }
    }

    public GpLableTestPrinter() {
        usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
    }

    /**
     * set device's pid && vid and look up the matching device
     *
     * @param pidAndVid
     * @param serialNumber
     * @param manufacturerName
     * @param productName
     */
    public void setPidAndVid(String pidAndVid, String serialNumber, String manufacturerName, String productName) {
        // Stores the ids, then takes the first attached device whose MD5 over
        // "pid|vid|serial|manufacturer|product" equals the MD5 of the given values. If nothing
        // matches, usbDevice keeps whatever value it had before.
        this.pidAndVid = pidAndVid;
        for (UsbDevice next : usbManager.getDeviceList().values()) {
            // Product id comes first, then vendor id; for example, product 8196 and vendor 4070
            // give "8196|4070", so the caller's pidAndVid must use the same order.
            String pid_vid = next.getProductId() + "|" + next.getVendorId();
            String newUsbMd5 = "";
            try {
                // Depends only on the arguments, so it gives the same hash on every pass of the
                // loop.
                newUsbMd5 = MD5Utils.stringMD5(pidAndVid + "|" + serialNumber + "|" + manufacturerName + "|" + productName);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            String oldUsbMd5 = "";
            try {
                oldUsbMd5 = MD5Utils.stringMD5(pid_vid + "|" + next.getSerialNumber() + "|" + next.getManufacturerName() + "|" + next.getProductName());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (newUsbMd5.equals(oldUsbMd5)) {
                usbDevice = next;
                break;
            }
        }
    }

    /**
     * @return test print
     */
    public boolean testPrint() {
        // Needs the device, the connection and the OUT endpoint, all set by openUsbPort; otherwise
        // nothing is sent.
        if (usbDevice == null || mConnection == null || mEndOut == null) {
            LogUtil.E("connect is null , just return");
            return false;
        }
        TscCmdUtil tsc = new TscCmdUtil();
        tsc.addText(0, 0, TscCmdUtil.FONTTYPE.SIMPLIFIED_CHINESE, TscCmdUtil.ROTATION.ROTATION_0, TscCmdUtil.FONTMUL.MUL_1, TscCmdUtil.FONTMUL.MUL_1, "打印测试");
        final byte[] bytes = tsc.vector2Byte(tsc.getCommand());
        // Clears the command buffer once it has been turned into bytes, so the TscCmdUtil instance
        // is left empty.
        tsc.clrCommand();
        //send the data in chunks of 64 bytes
        List<byte[]> listByteArray = getListByteArray(bytes, 64);
        // index is the next chunk to send, errorNum counts failures in a row for that chunk, and
        // sendLen adds up the bytes the device accepted.
        int index = 0;
        int errorNum = 0;
        int sendLen = 0;
        while (index < listByteArray.size()) {
            // Each chunk gets up to 1000 ms. Any positive result moves on to the next chunk, so a
            // partial write leaves sendLen short of the total.
            int result = mConnection.bulkTransfer(mEndOut, listByteArray.get(index), listByteArray.get(index).length, 1000);
            LogUtil.I("send result " + result);
            if (result > 0) {
                errorNum = 0;
                sendLen += result;
                index++;
            } else {
                LogUtil.E("send error," + index + " ,retry : " + errorNum);
                // Reopens the port and waits 2 s before retrying the same chunk. errorNum goes 1,
                // 2, 3, and at 3 the loop stops, so a chunk gets three failed attempts at most.
                openUsbPort();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                errorNum++;
                if (errorNum > 2) {
                    LogUtil.I("just break");
                    break;
                }
            }
            // Checked after every attempt, so isConn becoming false, for example through
            // closePort, ends the transfer.
            if(!isConn){
                LogUtil.E("Interrupt transmission");
                break;
            }
        }
        // Success only when the accepted byte counts add up exactly to the command length.
        if (sendLen == bytes.length) {
            LogUtil.I("send success");
            return true;
        }
        return false;
    }

    /**
     * split the data into chunks of at most maxsize bytes
     *
     * @param buf
     * @param maxsize
     * @return
     */
    private List<byte[]> getListByteArray(byte[] buf, int maxsize) {
        List<byte[]> tem = new ArrayList<>();
        // Number of full chunks. For example, 150 bytes with maxsize 64 gives len 2, so chunks of
        // 64 and 64, then a 22-byte tail. An empty buf gives an empty list, and a maxsize of 0
        // throws ArithmeticException.
        int len = buf.length / maxsize;
        int onT = 0;
        for (int i = 0; i < len; i++) {
            byte[] dataT = new byte[maxsize];
            for (int j = 0; j < dataT.length; j++) {
                dataT[j] = buf[(i * maxsize) + j];
            }
            // onT counts the bytes used by full chunks, which is also where the tail starts.
            onT += maxsize;
            tem.add(dataT);
        }
        if (onT < buf.length) {
            byte[] dataT = new byte[buf.length - onT];
            for (int i = 0; i < dataT.length; i++) {
                dataT[i] = buf[onT + i];
            }
            tem.add(dataT);
        }
        return tem;
    }

    /**
     * open port
     */
    private void openUsbPort() {
        // With no device there is nothing to open, and the callback is told it failed.
        if (usbDevice == null) {
            LogUtil.E("usb device is null");
            if (mInitCallback != null)
                mInitCallback.onInitCallback(false, GpLableTestPrinter.this);
            return;
        }
        // Without permission the method only requests it and blocks on the latch. The real opening
        // happens when mReceiver, after a grant, calls this method again.
        if (!usbManager.hasPermission(usbDevice)) {
            //request the usb permission and wait for the result
            LogUtil.I("usb device have not usb permission");
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            mContext.registerReceiver(mReceiver, filter);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
            latch = new CountDownLatch(1);
            usbManager.requestPermission(usbDevice, mPermissionIntent);
            try {
                latch.await();
            } catch (InterruptedException ex) {
                LogUtil.w("p interupt", ex);
            }
            return;
        }

        UsbInterface usbInterface = null;
        // Only the first interface is used, even when the device has several.
        if (usbDevice.getInterfaceCount() > 0) {
            usbInterface = usbDevice.getInterface(0);
            usbInterface.getInterfaceClass();
        }
        if (usbInterface != null) {
            mIntf = usbInterface;
            mConnection = null;
            mConnection = usbManager.openDevice(usbDevice);
            // Endpoints are taken only when the connection opened and the interface was claimed;
            // force true lets the claim detach a kernel driver.
            if (mConnection != null && mConnection.claimInterface(usbInterface, true)) {
                //store endpoint for transfer
                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint ep = usbInterface.getEndpoint(i);
                    // Only bulk endpoints are kept, and if there are several in one direction, the
                    // last one wins.
                    if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                            mEndOut = ep;
                        } else {
                            mEndIn = ep;
                        }
                    }
                }
            }
        }
        // isConn needs both directions, even though testPrint only writes.
        if (mEndIn != null && mEndOut != null) {
            isConn = true;
        }
        if (mInitCallback != null)
            mInitCallback.onInitCallback(true, GpLableTestPrinter.this);
    }

    /**
     * close port
     *
     * @return false not close
     */
    public boolean closePort() {
        // Releases the claimed interface, closes the connection and clears the endpoints and
        // isConn, so portIsOpen and testPrint treat the port as closed. usbDevice and mIntf are
        // kept. Returns false when no connection was open.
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

    /**
     * judge port
     *
     * @return
     */
    private boolean portIsOpen() {
        // Open means a device was chosen, both endpoints are set, and the device's name is still
        // among attached devices with a printer-class interface. Unplugging the printer drops it
        // from that list.
        boolean isOpen = false;
        if (usbDevice != null) {
            if (mEndOut != null && mEndIn != null) {
                LogUtil.D("mend out is not null");
                List<String> tem = getUsbPathNames();
                if (tem != null && tem.size() > 0) {
                    isOpen = false;
                    for (String path : tem) {
                        if (path.equals(usbDevice.getDeviceName())) {
                            isOpen = true;
                            break;
                        }
                    }
                } else {
                    LogUtil.D("tem is invlid");
                    isOpen = false;
                }
            } else {
                isOpen = false;
            }
        } else {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * get the names of attached usb printers
     *
     * @return
     */
    private List<String> getUsbPathNames() {
        // Collects the names of attached devices that have at least one printer-class interface.
        // It returns null instead of an empty list, which portIsOpen checks for.
        List<String> usbDeviceNames = new ArrayList<>();
        boolean isPrint = false;
        for (UsbDevice next : usbManager.getDeviceList().values()) {
            UsbInterface intf;
            isPrint = false;
            for (int i = 0; i < next.getInterfaceCount(); i++) {
                intf = next.getInterface(i);
                //printer class 7, subclass 1
                if (intf.getInterfaceClass() == 7 && intf.getInterfaceSubclass() == 1) {
                    isPrint = true;
                    break;
                }
            }
            if (isPrint) {
                usbDeviceNames.add(next.getDeviceName());
            }
        }
        return usbDeviceNames.size() == 0 ? null : usbDeviceNames;
    }
}
