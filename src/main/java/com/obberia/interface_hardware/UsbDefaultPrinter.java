/*
 * Drives a USB printer on Android. Construction scans UsbManager's device list once, keeps the
 * devices that pass isUsbPrinterDevice and selects one as usbDevice, by model-specific ids, by
 * vendor and product id, or by a hash of all its identifying strings. startPrint stores the
 * PrintData list and writes it as printer bytes in 64-byte bulk transfers to the device's first
 * OUT endpoint. Without USB permission it registers mReceiver, asks the system for permission and
 * blocks on a latch; on a grant the receiver does the write itself, using the saved lableCmdBytes
 * or printDataList. Helpers build QR codes, raster images, barcodes and cut commands, and return a
 * file descriptor for one card-reader id pair.
 */
package com.obberia.interface_hardware;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Pair;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.esc_pos.EscposUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.security.MD5Utils;
import com.obberia.util.BarCodeUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.posprinter.utils.BitmapProcess;
import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos58;

/**
 * startPrint keeps its list in a field that the permission receiver reads later, so a second call
 * before a pending grant arrives replaces the data that callback will print.
 */
public class UsbDefaultPrinter implements IPrinterForCmdBytes {

    private UsbManager usbManager;

    /**
     * Filled once in init with the attached devices that pass isUsbPrinterDevice, and never
     * refreshed; getUsbDeviceList hands out this same list.
     */
    private List<UsbDevice> devices = new ArrayList<>();

    /**
     * Kept in a field rather than passed along because mReceiver prints it after a permission
     * grant.
     */
    private List<PrintData> printDataList;
    /**
     * Pending label bytes; when not null the receiver sends these instead of printDataList, and
     * writeData(byte[]) clears them after sending.
     */
    private byte[] lableCmdBytes;

    /**
     * Chosen in init, first match wins; null means nothing matched and print throws; mReceiver
     * swaps in the intent's instance and closePortTest sets it back to null.
     */
    private UsbDevice usbDevice;
    /**
     * These four fields are set only by openPortTest and used by test and closePortTest; the print
     * path keeps its interface, endpoint and connection in locals.
     */
    private UsbInterface usbInterface;
    private UsbEndpoint usbEndpointIn;
    private UsbEndpoint usbEndpointOut;
    private UsbDeviceConnection mUsbConnection;
    private Context context;
    /**
     * Action of the permission result broadcast; applyPermission limits the intent to this app's
     * package and mReceiver filters on the same string.
     */
    private static final String ACTION_USB_PERMISSION = "com.posin.usbdevice.USB_PERMISSION";

    /**
     * Vendor and product id pairs that init matches when no ids are given; the S60NEW pair also
     * decides whether writeData skips cutPaper.
     */
    private static final int S60NEWPID = 13624;
    private static final int S60NEWVID = 19267;
    private static final int S60PID = 1569;
    private static final int S60VID = 6645;
    private static final int PID11 = 8211;
    private static final int PID13 = 8213;
    private static final int PID15 = 8215;
    private static final int VENDORID = 1305;
    private static final int PAGE_WIDTH = 384;
    /**
     * Milliseconds allowed for each 64-byte chunk in transfer; transferPhoto uses 3000 instead.
     */
    private static final int TRANSFER_TIMEOUT = 1000;
    private static final String CHARSET = "GB18030"; // encoding of text sent to the printer
    /**
     * Seconds that print, sendLableCmd and openPortTest block waiting for the permission answer.
     */
    private static final int USB_PERMISSION_WAIT_SECONDS = 5;
    /**
     * Static, so request codes keep rising across all instances; the first code drawn is 1001.
     */
    private static final AtomicInteger REQUEST_CODE_SEED = new AtomicInteger(1000);

    /**
     * permissionLock lets one permission wait run at a time; receiverLock guards the registered
     * flag; latch is volatile because mReceiver reads it on the thread that delivers the
     * broadcast.
     */
    private final Object permissionLock = new Object();
    private final Object receiverLock = new Object();
    private volatile CountDownLatch latch;
    private volatile boolean permissionReceiverRegistered = false;

    /**
     * Zero pid and vid send init into the model-specific lookup; the three identity strings are
     * null here.
     */
    public UsbDefaultPrinter() {
        init(0, 0, null, null, null);
    }

    /**
     * The three "-1" strings mark that only vendor and product id are compared, not the hashed
     * identity.
     */
    public UsbDefaultPrinter(int pid, int vid) {
        init(pid, vid, "-1", "-1", "-1");
    }

    /**
     * Any identity string other than "-1" makes init compare an MD5 hash of pid, vid, serial,
     * manufacturer and product against each device.
     */
    public UsbDefaultPrinter(int pid, int vid, String serialNumber, String mManufacturer, String mProductName) {
        init(pid, vid, serialNumber, mManufacturer, mProductName);
    }

    /**
     * This getter and the four after it return 0 or null until a device is selected; writeData
     * uses getPid and getVid for its cut decision.
     */
    public int getPid() {
        return usbDevice == null ? 0 : usbDevice.getProductId();
    }

    public int getVid() {
        return usbDevice == null ? 0 : usbDevice.getVendorId();
    }
    public String getSerialNumber() {
        return usbDevice == null ? null : usbDevice.getSerialNumber();
    }

    public String getManufacturerName() {
        return usbDevice == null ? null : usbDevice.getManufacturerName();
    }

    public String getProductName() {
        return usbDevice == null ? null : usbDevice.getProductName();
    }

    /**
     * Throws IllegalStateException when no device was selected. When permission is missing it
     * returns after the wait; printing then happens in mReceiver, and errors there are only
     * logged.
     */
    @Override
    public void startPrint(List<PrintData> printDataList) throws Exception {
        this.printDataList = printDataList;
        print();
    }

    public List<UsbDevice> getUsbDeviceList() {
        return devices;
    }

    /**
     * Either id being 0 selects the model-specific lookup; otherwise the vid/pid or hash
     * comparison runs over the filtered devices list.
     */
    private void init(int pid, int vid, String serialNumber, String mManufacturerName, String mProductName) {
        // The application context is also the one mReceiver is later registered on.
        context = ApplicationUtil.getApp();
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {

            // getDeviceList returns a map keyed by device name; only its values are used.
            HashMap<String, UsbDevice> list = usbManager.getDeviceList();

            LogUtil.D("U\u53e3device\u96c6\u5408 : " + list.size());
            for (Map.Entry<String, UsbDevice> entry : list.entrySet()) {
                UsbDevice device = entry.getValue();
                // isUsbPrinterDevice logs each device's ids and strings as a side effect, so every
                // attached device is logged here.
                if (isUsbPrinterDevice(device)) {
                    devices.add(device);
                }
            }

            if (vid == 0 || pid == 0) {
                // no vid/pid given: look for the printer built into the device

                if (DeviceUtil.isSelfWXGENERAL() || DeviceUtil.isR9()) {

                    // Any of the three product ids with vendor 1305 matches, e.g. vendor 1305 with
                    // product 8213; the loop stops at the first match in map order.
                    if (devices.size() > 0) {

                        boolean exist = false;
                        for (UsbDevice device : devices) {
                            int vendorId = device.getVendorId();
                            int productId = device.getProductId();
                            if ((productId == PID11 && vendorId == VENDORID) ||
                                    (productId == PID13 && vendorId == VENDORID) ||
                                    (productId == PID15 && vendorId == VENDORID)) {
                                this.usbDevice = device;
                                exist = true;
                                break;
                            }
                        }

                        LogUtil.I("\u662f\u5426\u53d1\u73b0\u5f53\u524dU\u53e3\u6253\u5370\u673a : " + exist);
                        // usbDevice is set only inside the loop, so it is null here when no device
                        // matched and later print calls will throw.
                        if (usbDevice != null) {
                            LogUtil.I("usb device vendor_id:" + usbDevice.getVendorId());
                            LogUtil.I("usb device product_id:" + usbDevice.getProductId());
                            LogUtil.I("usb device devicename:" + usbDevice.getDeviceName());
                        }
                    } else {
                        LogUtil.E("oh! cannot find usb device");
                    }
                } else if (DeviceUtil.isS60orS60C()) {

                    // Two accepted pairs: S60PID with S60VID, or S60NEWPID with S60NEWVID; a
                    // product id from one pair with the vendor id of the other does not match.
                    if (devices.size() > 0) {
                        boolean exist = false;
                        for (UsbDevice device : devices) {
                            if ((device.getProductId() == S60PID && device.getVendorId() == S60VID)
                                    || device.getProductId() == S60NEWPID && device.getVendorId() == S60NEWVID) {

                                this.usbDevice = device;
                                exist = true;
                                break;
                            }
                        }

                        LogUtil.I("\u662f\u5426\u53d1\u73b0\u5f53\u524dU\u53e3\u6253\u5370\u673a : " + exist);
                        if (usbDevice != null) {
                            LogUtil.I("usb device vendor_id:" + usbDevice.getVendorId());
                            LogUtil.I("usb device product_id:" + usbDevice.getProductId());
                            LogUtil.I("usb device devicename:" + usbDevice.getDeviceName());
                        }
                    } else {
                        LogUtil.E("oh! cannot find usb device");
                    }

                } else {

                    // With the no-arg constructor the strings are null, so this branch takes the
                    // hash path with the key string "0|0|null|null|null".
                    if (devices.size() > 0) {
                        boolean exist = false;
                        for (UsbDevice device : devices) {
                            int vendorId = device.getVendorId();
                            int productId = device.getProductId();
                            // All three strings must be exactly "-1" to compare ids only; any
                            // other value, null included, falls through to the hash comparison.
                            if (!BaseUtil.isNull(serialNumber) && serialNumber.equals("-1")
                                    && !BaseUtil.isNull(mManufacturerName) && mManufacturerName.equals("-1")
                                    && !BaseUtil.isNull(mProductName) && mProductName.equals("-1")) {

                                if (vendorId == vid && pid == productId) {
                                    this.usbDevice = device;
                                    exist = true;
                                    break;
                                }
                            } else {

                                // Both keys start as ""; if MD5 were unavailable both would stay
                                // "" and compare equal, selecting the first device in the list.
                                String newKey = "";
                                try {
                                    // String concatenation turns null into "null", e.g.
                                    // "8211|1305|A1|null|P", so a stored null field matches a
                                    // device that reports none.
                                    String ori = pid + "|" + vid + "|" + serialNumber + "|" + mManufacturerName
                                            + "|" + mProductName;
                                    newKey = MD5Utils.stringMD5(ori);
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }

                                // compare the full device info, so printers with the same ids but a different serial or manufacturer are not mixed up
                                String oldKey = "";
                                try {
                                    // The device key must use the same field order as the
                                    // requested key, product id first and vendor id second, or
                                    // equal devices would hash differently.
                                    String ori = productId + "|" + vendorId + "|" + device.getSerialNumber() + "|"
                                            + device.getManufacturerName() + "|" + device.getProductName();
                                    oldKey = MD5Utils.stringMD5(ori);
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                                LogUtil.I("cur:" + newKey);
                                LogUtil.I("old:" + oldKey);

                                // Equal hashes here mean equal key strings, so vendor id, product
                                // id, serial, manufacturer and product name all match.
                                if (newKey.equals(oldKey)) {

                                    this.usbDevice = device;
                                    exist = true;
                                    break;
                                }

                            }
                        }

                        LogUtil.I("\u662f\u5426\u53d1\u73b0\u5f53\u524dU\u53e3\u6253\u5370\u673a : " + exist);
                        if (usbDevice != null) {
                            LogUtil.I("usb device vendor_id:" + usbDevice.getVendorId());
                            LogUtil.I("usb device product_id:" + usbDevice.getProductId());
                            LogUtil.I("usb device devicename:" + usbDevice.getDeviceName());
                        }
                    } else {
                        LogUtil.E("oh! cannot find usb device");
                    }
                }
            } else if (vid != 0 && pid != 0) {
                if (devices.size() > 0) {

                    boolean exist = false;
                    for (UsbDevice device : devices) {
                        int vendorId = device.getVendorId();
                        int productId = device.getProductId();
                        if (!BaseUtil.isNull(serialNumber) && serialNumber.equals("-1")
                                && !BaseUtil.isNull(mManufacturerName) && mManufacturerName.equals("-1")
                                && !BaseUtil.isNull(mProductName) && mProductName.equals("-1")) {

                            if (vendorId == vid && pid == productId) {
                                this.usbDevice = device;
                                exist = true;
                                break;
                            }
                        } else {

                            String newKey = "";
                            try {
                                String ori = pid + "|" + vid + "|" + serialNumber + "|" + mManufacturerName
                                        + "|" + mProductName;
                                newKey = MD5Utils.stringMD5(ori);
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }

                            // compare the full device info, so printers with the same ids but a different serial or manufacturer are not mixed up
                            String oldKey = "";
                            try {
                                String ori = productId + "|" + vendorId + "|" + device.getSerialNumber() + "|"
                                        + device.getManufacturerName() + "|" + device.getProductName();
                                oldKey = MD5Utils.stringMD5(ori);
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                            LogUtil.I("cur:" + newKey);
                            LogUtil.I("old:" + oldKey);

                            if (newKey.equals(oldKey)) {

                                this.usbDevice = device;
                                exist = true;
                                break;
                            }

                        }
                    }

                    LogUtil.I("\u662f\u5426\u53d1\u73b0\u5f53\u524dU\u53e3\u6253\u5370\u673a : " + exist);
                    if (usbDevice != null) {
                        LogUtil.I("usb device vendor_id:" + usbDevice.getVendorId());
                        LogUtil.I("usb device product_id:" + usbDevice.getProductId());
                        LogUtil.I("usb device devicename:" + usbDevice.getDeviceName());
                    }
                } else {
                    LogUtil.E("oh! cannot find usb device");
                }
            }
        }
    }

    /**
     * Throws only when no device was selected; transfer failures inside writeData are logged or
     * surface as IllegalStateException from the open and claim steps.
     */
    private void print() throws IllegalStateException{
        if (usbManager == null || usbDevice == null) {
            LogUtil.E("usb device not useful");
            throw new IllegalStateException("usb\u8bbe\u5907\u672a\u8fde\u63a5");
        } else {
            // A device that has permission but fails the printer check goes through the permission
            // request as well; the receiver then writes only if the device passes the check.
            boolean hasPermission = usbManager.hasPermission(usbDevice) && isUsbPrinterDevice(usbDevice);
            if (hasPermission) {
                writeData(printDataList);
            } else {
                LogUtil.I("usb device need apply permission");
                // mReceiver is registered without a Handler, so it runs on the main thread; this
                // wait overlaps the callback only when print runs on another thread.
                requestPermissionAndWait(usbDevice, USB_PERMISSION_WAIT_SECONDS);
            }
        }
    }

    /**
     * Registers mReceiver before calling requestPermission, so the result broadcast has a receiver
     * to reach.
     */
    private void applyPermission(Context context, UsbManager usbManager, UsbDevice usbDevice) {
        registerPermissionReceiver(context);

        int flags;
        // Mutable so the system can add the device and result extras; API 31 needs it stated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        Intent intent = new Intent(ACTION_USB_PERMISSION);
        // Setting the package makes the broadcast explicit, so only this app's receiver gets it.
        intent.setPackage(context.getPackageName());
        // A fresh request code gives each call its own PendingIntent instead of updating the one
        // from an earlier request.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                nextRequestCode(usbDevice),
                intent,
                flags);
        usbManager.requestPermission(usbDevice, pendingIntent);
    }

    /**
     * Returns after the grant, the denial, the timeout or an interrupt; it never reports which of
     * these happened, and callers go on regardless.
     */
    private void requestPermissionAndWait(UsbDevice usbDevice, int timeoutSeconds) {
        synchronized (permissionLock) {
            // The latch is published to the field before requesting permission, so a fast callback
            // can already count it down.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            latch = countDownLatch;
            applyPermission(context, usbManager, usbDevice);
            try {
                boolean result = countDownLatch.await(timeoutSeconds, TimeUnit.SECONDS);
                // On timeout the receiver is removed, so a grant that arrives later is not handled
                // and nothing prints for this call.
                if (!result) {
                    LogUtil.E("usb apply permission timeout: " + usbDevice.getDeviceName());
                    unregisterPermissionReceiver(context);
                }
            } catch (InterruptedException e) {
                LogUtil.w("usb apply interrupt", e);
                // Restores the interrupt flag that await cleared, so callers further up can still
                // see it.
                Thread.currentThread().interrupt();
            } finally {
                // Clears the field only if it still holds this call's latch, so it never wipes one
                // published by a later request.
                if (latch == countDownLatch) {
                    latch = null;
                }
            }
        }
    }

    /**
     * The flag makes registration idempotent, so repeated permission requests register mReceiver
     * only once.
     */
    private void registerPermissionReceiver(Context context) {
        synchronized (receiverLock) {
            if (permissionReceiverRegistered) return;

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_USB_PERMISSION);
            context.registerReceiver(mReceiver, filter);
            permissionReceiverRegistered = true;
        }
    }

    /**
     * The flag is reset in finally even when unregistering throws, so the next request registers
     * again.
     */
    private void unregisterPermissionReceiver(Context context) {
        synchronized (receiverLock) {
            if (!permissionReceiverRegistered) return;

            try {
                context.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                LogUtil.w("unregister usb receiver error", e);
            } finally {
                permissionReceiverRegistered = false;
            }
        }
    }

    /**
     * Example: with the seed at 1000 the next value is 1001 and the code is the absolute hash of
     * the device name plus "#1001"; Math.abs leaves Integer.MIN_VALUE negative.
     */
    private int nextRequestCode(UsbDevice usbDevice) {
        int next = REQUEST_CODE_SEED.incrementAndGet();
        if (usbDevice == null) return next;
        int hash = (usbDevice.getDeviceName() + "#" + next).hashCode();
        return Math.abs(hash);
    }

    /**
     * Returns false when either side is null, so a permission intent without a device extra is
     * ignored; devices without matching names fall back to the vendor, product and device id
     * triple.
     */
    private boolean isSameUsbDevice(UsbDevice left, UsbDevice right) {
        if (left == null || right == null) return false;

        String leftName = left.getDeviceName();
        String rightName = right.getDeviceName();
        if (leftName != null && leftName.equals(rightName)) return true;

        return left.getVendorId() == right.getVendorId()
                && left.getProductId() == right.getProductId()
                && left.getDeviceId() == right.getDeviceId();
    }

    /**
     *  Sends the print data to the USB printer
     */
    private void writeData(List<PrintData> printDataList) {

        // Only interface 0 is searched, and the first OUT endpoint found carries every byte of the
        // job.
        UsbInterface usbInterface = usbDevice.getInterface(0);
        UsbEndpoint usbEndpoint = null;

        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint ep = usbInterface.getEndpoint(i);
            if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                usbEndpoint = ep;
                break;
            }
        }

        if (usbEndpoint == null) {
            LogUtil.E("no output endpoint.");
            throw new IllegalStateException("usb\u8bbe\u5907\u8fde\u63a5\u5f02\u5e38no endpoint");
        }

        LogUtil.E("do open USB Device.");
        // openDevice returns null without permission or when the device is gone; this and the
        // claim failure below are the only exceptions this method throws.
        UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDevice);
        if (usbDeviceConnection == null) {
            LogUtil.E("failed to open usb device");
            throw new IllegalStateException("usb\u8bbe\u5907\u8fde\u63a5\u5f02\u5e38open fail");
        }

        // Passing true asks Android to detach any kernel driver from the interface before claiming
        // it.
        boolean claimedInterface = usbDeviceConnection.claimInterface(usbInterface, true);
        if (!claimedInterface) {
            LogUtil.E("the interface was failed to claimed");
            throw new IllegalStateException("usb\u8bbe\u5907\u8fde\u63a5\u5f02\u5e38claim fail");
        }

        // The ESCUtil.init_printer bytes go out before any item, whatever the item types are.
        byte[] command = ESCUtil.init_printer();

        transfer(command, usbDeviceConnection, usbEndpoint);

        boolean hasCmdBytes = false;
        // Items are sent in list order on one connection; each one takes exactly one of the
        // branches below.
        for (int i = 0; i < printDataList.size(); i++) {

            PrintData printData = printDataList.get(i);
            LogUtil.I("U\u53e3\u6253\u5370\u5185\u5bb9 : " + printData.getPrintData());
            if (printData.isQrcode()) {

                // When DeviceUtil.isHd2800() is true the QR item's prebuilt bytes from getBaty are
                // sent; otherwise the code is built from its text at size 8.
                if (DeviceUtil.isHd2800()) {
                    try {
                        transfer(printData.getBaty(), usbDeviceConnection, usbEndpoint);
                    } catch (Exception e) {
                        LogUtil.w("transfer fail", e);
                    }
                } else {
                    PRN_PrintQRCode(usbDeviceConnection, usbEndpoint, printData.getPrintData(), 8); // the last argument sets the QR code size
                }

            } else if (printData.isCommand()) {
                // pair.first comes from getIsCmdBytesData: 1 sends the raw bytes, 2 sends drawer
                // bytes unless isWINTECGENERAL, and any other value parses the item's text as a
                // command string.
                Pair<Integer, byte[]> pair = checkPrintData(printData);
                if (pair.first == 1) {
                    LogUtil.I("U\u53e3\u6253\u5370\u81ea\u5b9a\u4e49\u6307\u4ee4");
                    // Setting hasCmdBytes suppresses both automatic cut commands after the loop.
                    hasCmdBytes = true;
                    transfer(pair.second, usbDeviceConnection, usbEndpoint);

                } else if (pair.first == 2) { // custom command that opens the cash drawer
                    if(!DeviceUtil.isWINTECGENERAL()) {
                        LogUtil.I("U\u53e3\u6253\u5370\u81ea\u5b9a\u4e49\u6307\u4ee4 \u5f00\u94b1\u7bb1");
                        transfer(pair.second, usbDeviceConnection, usbEndpoint);
                        hasCmdBytes = true;
                    }
                } else {
                    String command2str = printData.getPrintData();
                    LogUtil.D("U\u53e3\u6253\u5370\u6307\u4ee4 : " + command2str);
                    // Only this exact string is treated as the cash-drawer command. It is replaced
                    // by ESCUtil.opencash() and skipped entirely on JALTEVEX devices.
                    if (command2str.equals("ESC P 0 60 240")) {
                        if (!DeviceUtil.isWINTECGENERAL()) {
                            // these devices have no cash drawer port
                            hasCmdBytes = true;
                            byte[] money = ESCUtil.opencash();
                            transfer(money, usbDeviceConnection, usbEndpoint);
                        }
                    } else {
                        // A failed send returns at once, skipping the remaining items, the cut
                        // commands and the release and close at the end.
                        if (!transfer(EscposUtil.convertEscposToBinary(command2str), usbDeviceConnection, usbEndpoint)) {
                            return;
                        }
                    }
                }
            } else if (printData.isPhoto()) {
                List<byte[]> bit;
                bit = new ArrayList<>();

                // The item's text is handed to HttpUtils.getData; an empty result skips the item
                // without logging.
                byte[] data = HttpUtils.getData(printData.getPrintData());
                if(data.length == 0) continue;

                // decodeByteArray returns null if the data is not an image
                Bitmap srcBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap bitmap = srcBitmap == null ? null : scaleBitmap(srcBitmap);
                if (bitmap == null) {
                    LogUtil.E("print photo is null");
                } else {
                    List<Bitmap> printBitmap = new ArrayList<>();
                    // The scaled image is cut into pieces with BitmapProcess.cutBitmap(50, ...),
                    // and each piece becomes threshold raster data 384 dots wide.
                    printBitmap = BitmapProcess.cutBitmap(50, bitmap);
                    for (int n = 0; n < printBitmap.size(); n++) {
                        bit.add(DataForSendToPrinterPos58.printRasterBmp(0,
                                printBitmap.get(n), BitmapToByteData.BmpType.Threshold,
                                BitmapToByteData.AlignType.Left, 384));
                    }
                    // A failed piece is logged and the next piece is still sent, so an image can
                    // print with gaps.
                    for (int n = 0; n < bit.size(); n++) {
                        try {
                            transferPhoto(bit.get(n), usbDeviceConnection, usbEndpoint);
                        } catch (Exception e) {
                            LogUtil.w("transfer fail", e);
                        }
                    }
                    bitmap.recycle();
                }
            } else if (printData.isIs1DBarcode()){
                try {
                    // The barcode bitmap is 350 by 200 pixels and goes through the same cut,
                    // raster and send steps as photos, without scaling.
                    Bitmap srcBitmap = BarCodeUtil.CreateOneDCodeAndString(printData.getPrintData(), 350, 200, "");
                    if (srcBitmap == null) {
                        LogUtil.E("print photo is null");
                    } else {
                        List<byte[]> bit = new ArrayList<>();
                        List<Bitmap> printBitmap = new ArrayList<>();
                        printBitmap = BitmapProcess.cutBitmap(50, srcBitmap);
                        for (int n = 0; n < printBitmap.size(); n++) {
                            bit.add(DataForSendToPrinterPos58.printRasterBmp(0,
                                    printBitmap.get(n), BitmapToByteData.BmpType.Threshold,
                                    BitmapToByteData.AlignType.Left, 384));
                        }
                        for (int n = 0; n < bit.size(); n++) {
                            try {
                                transferPhoto(bit.get(n), usbDeviceConnection, usbEndpoint);
                            } catch (Exception e) {
                                LogUtil.w("transfer fail", e);
                            }
                        }
                        srcBitmap.recycle();
                    }
                } catch (Exception e){
                    LogUtil.w("\u751f\u6210\u4e00\u7ef4\u6761\u7801\u5931\u8d25", e);
                }
            } else {
                // Plain text goes out GB18030-encoded with no line feed added; an encoding failure
                // is only logged.
                String data = printData.getPrintData();

                try {
                    transfer(data.getBytes(CHARSET), usbDeviceConnection, usbEndpoint);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.w("transfer fail", e);
                }
            }
        }

        // With no raw command bytes sent and isHd2800 false: isImin devices get four literal cut
        // bytes, the rest get cutPaper.
        if (!DeviceUtil.isHd2800() && !hasCmdBytes) {
            if (DeviceUtil.isImin()) {
                transfer(new byte[]{0x1d, 0x56, 0x00, 0x05}, usbDeviceConnection, usbEndpoint);
            } else if (getPid() != S60NEWPID || getVid() != S60NEWVID) {
                cutPaper(usbDeviceConnection, usbEndpoint);
            }
        }

        // These devices already received cutPaper above unless isHd2800 or isImin held or they
        // match the S60NEW pair, so they can get two cut commands.
        if ((DeviceUtil.isSelfWXGENERAL() || DeviceUtil.isR9()) && !hasCmdBytes) {
            byte[] command2 = ESCUtil.PrintCutpaper(0);
            transfer(command2, usbDeviceConnection, usbEndpoint);
        }

        // When isGL is true the interface stays claimed and the connection open; the connection
        // lives only in a local, so this class never closes it.
        if (DeviceUtil.isGL()) {
            LogUtil.D("\u5de8\u9686\u4e0d\u5173u\u53e3\u8bd5\u8bd5");
        } else {
            usbDeviceConnection.releaseInterface(usbInterface);
            usbDeviceConnection.close();
        }
    }

    /**
     * The 380-dot target is 4 less than the 384 dots used for raster data; the result is then
     * flattened to grey.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {

        Bitmap scaleBitmap = scaleBitmap(bitmap, 384 - 4);
        return getBlackWhiteBitmap(scaleBitmap);
    }

    /**
     * Public and static, so it needs no instance; it copies all pixels into one int array and
     * builds a new RGB_565 bitmap of the same size.
     */
    public static Bitmap getBlackWhiteBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap grayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        int[] pixels = new int[w * h];
        int[] newPixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int clr = pixels[i];
            int red = (clr & 0x00ff0000) >> 16; // red channel
            int green = (clr & 0x0000ff00) >> 8; // green channel
            int blue = clr & 0x000000ff; // blue channel
            // The shift is signed, so alpha is negative for values of 128 and above; the & 0xff
            // below restores 0 to 255.
            int alpha = (clr & 0xff000000) >> 24; // alpha channel (transparency)
            // The weights add up to 1.03, so pure white gives 262 before the clamp on the next
            // line.
            int gray = (int) ((float) red * 0.33 + (float) green * 0.59 + (float) blue * .11);
            // Blends toward white by alpha: a fully transparent pixel becomes 255; opaque red
            // (255, 0, 0) stays at 84.
            gray = (Math.min(gray, 255) * (alpha & 0xff) + 255 * (255 - (alpha & 0xff))) / 255;
            // The RGB_565 target has no alpha channel, which is why transparency is folded into
            // the grey level above instead.
            newPixels[i] = Color.argb(alpha, gray > 255 ? 255 : gray, gray > 255 ? 255 : gray, gray > 255 ? 255
                    : gray);
        }
        grayBitmap.setPixels(newPixels, 0, w, 0, 0, w, h);
        return grayBitmap;
    }

    /**
     * Scales the bitmap down to the given width
     *
     * @param bitmap
     * @param maxWidth
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int maxWidth) {
        // Returns the same instance when the image is already at most maxWidth wide, so callers
        // cannot assume they got a copy.
        if (bitmap == null)
            return null;

        int oMaxWidth = maxWidth;
        if (oMaxWidth >= bitmap.getWidth())
            return bitmap;
        Matrix matrix = new Matrix();
        // The ratio maxWidth over width comes from MathUtils.refinedCaculationDivi and is parsed
        // through a String into a float.
        float scale = Float
                .parseFloat(String.valueOf(MathUtils.refinedCaculationDivi(oMaxWidth, bitmap.getWidth(), 5, 1)));
        matrix.setScale(scale, scale);
        // Both axes use the same factor with filtering, so a 760 by 200 image at factor 0.5
        // becomes 380 by 100.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Prints a QR code
     *
     * @param usbDeviceConnection connection to the printer
     * @param usbEndpoint         printer output endpoint
     * @param qrcode              content of the QR code
     * @param k                   QR code size
     */
    public boolean PRN_PrintQRCode(UsbDeviceConnection usbDeviceConnection, UsbEndpoint usbEndpoint, String qrcode,
                                   int k) {

        byte[] PrintQRCodeOK1 = {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x31, 0x00};
        byte[] PrintQRCodeOK2 = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, 0x03};
        byte[] PrintQRCodeOK4 = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x30};
        byte[] PrintQRCodeOK5 = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};
        // getBytes() uses the platform default charset, unlike the GB18030 used for plain text.
        byte[] qrcodeBytes = qrcode.getBytes();
        // Eight header bytes followed by the content, e.g. "ABC" gives an 11-byte array.
        byte[] PrintQRCodeOK3 = new byte[qrcodeBytes.length + 8];
        // k replaces the last byte of the size command, so the QR size is whatever byte value the
        // caller passes.
        PrintQRCodeOK2[7] = (byte) k;
        PrintQRCodeOK3[0] = (byte) 0x1D;
        PrintQRCodeOK3[1] = (byte) 0x28;
        PrintQRCodeOK3[2] = (byte) 0x6B;
        // The length byte is content length plus 3, e.g. 6 for "ABC"; byte 4 stays 0, so only the
        // low byte carries the count.
        PrintQRCodeOK3[3] = (byte) (qrcodeBytes.length + 3);
        PrintQRCodeOK3[4] = (byte) 0x00;
        PrintQRCodeOK3[5] = (byte) 0x31;
        PrintQRCodeOK3[6] = (byte) 0x50;
        PrintQRCodeOK3[7] = (byte) 0x30;

        for (int i = 0; i < qrcodeBytes.length; i++) {
            PrintQRCodeOK3[i + 8] = qrcodeBytes[i];
        }

        transfer(PrintQRCodeOK1, usbDeviceConnection, usbEndpoint); // Select model
        transfer(PrintQRCodeOK2, usbDeviceConnection, usbEndpoint); // Set qr size
        transfer(PrintQRCodeOK4, usbDeviceConnection, usbEndpoint); // Set error correction level
        transfer(PrintQRCodeOK3, usbDeviceConnection, usbEndpoint); // Cache qr code
        transfer(PrintQRCodeOK5, usbDeviceConnection, usbEndpoint); // Print qr code from symbol storage area

        // Returns true whatever the five transfers returned.
        return true;
    }

    /**
     * Sends a label print command
     *
     * @param lableCmdBytes label command bytes
     */
    private void sendLableCmd(byte[] lableCmdBytes) {

        // Null or empty input is rejected here, before the device and permission checks.
        if (lableCmdBytes == null || lableCmdBytes.length <= 0) {
            LogUtil.E("byte data is error");
            return;
        }

        if (usbManager == null || usbDevice == null) {
            LogUtil.E("usb device not useful");
        } else {
            boolean hasPermission = usbManager.hasPermission(usbDevice) && isUsbPrinterDevice(usbDevice);
            if (hasPermission) {

                try {
                    writeData(lableCmdBytes);
                } catch (Exception e) {
                    LogUtil.E("writeData error\uff1a" + e.getMessage());
                }
            } else {
                // Stored so mReceiver sends these bytes instead of printDataList once permission
                // is granted.
                this.lableCmdBytes = lableCmdBytes;
                LogUtil.I("usb device need apply permission");
                requestPermissionAndWait(usbDevice, USB_PERMISSION_WAIT_SECONDS);
            }
        }
    }

    /**
     * Opens and claims like the list variant, but sends no printer init or cut command and leaves
     * the interface claimed and the connection open.
     */
    private void writeData(byte[] commandBytes) {
        // 1. get the printer's USB interface
        UsbInterface usbInterface = usbDevice.getInterface(0);
        UsbEndpoint usbEndpoint = null;

        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint ep = usbInterface.getEndpoint(i);
            if (ep.getDirection() == 0) {
                // data is sent on this output endpoint (UsbConstants.USB_DIR_OUT)
                usbEndpoint = ep;
                break;
            }
        }

        // no output endpoint
        if (usbEndpoint == null) {
            LogUtil.E("no output endpoint.");
            throw new IllegalStateException("usb\u8bbe\u5907\u8fde\u63a5\u5f02\u5e38no endpoint");
        }

        // 2. open a connection to the printer
        LogUtil.E("do open USB Device.");
        UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDevice);
        if (usbDeviceConnection == null) {
            LogUtil.E("failed to open usb device");
            throw new IllegalStateException("usb\u8bbe\u5907\u8fde\u63a5\u5f02\u5e38open fail");
        }

        boolean claimedInterface = usbDeviceConnection.claimInterface(usbInterface, true);
        if (!claimedInterface) {
            // the interface could not be claimed exclusively
            LogUtil.E("the interface was failed to claimed");
            throw new IllegalStateException("usb\u8bbe\u5907\u8fde\u63a5\u5f02\u5e38claim fail");
        }

        transfer(commandBytes, usbDeviceConnection, usbEndpoint);
        // Cleared after sending so a later permission grant prints printDataList instead of
        // resending these bytes.
        lableCmdBytes = null;
    }

    /**
     * @param data
     * @return false if sending failed
     */
    private boolean transfer(byte[] data, UsbDeviceConnection usbDeviceConnection, UsbEndpoint usbEndpoint) {
        // Sends in 64-byte chunks: 150 bytes gives 2 full chunks plus one of 22, so tempCount is
        // 3. Empty data sends nothing and returns true.
        int outMax = 64;
        LogUtil.D("\u6253\u5370\u6570\u636e data length : " + data.length);
        int tempCount = data.length / outMax;
        if (data.length % outMax > 0) {
            tempCount++;
        }
        int start, end, len, temp;
        // start is recomputed after temp++ in the update clause, so each pass begins at temp * 64.
        for (temp = 0, start = 0, end = 0; temp < tempCount; temp++, start = temp * outMax) {
            end = (temp + 1) * outMax;
            if (end > data.length) {
                end = data.length;
            }
            byte[] outData = Arrays.copyOfRange(data, start, end);
            len = usbDeviceConnection.bulkTransfer(usbEndpoint, outData, outData.length, TRANSFER_TIMEOUT);
            LogUtil.I("len : " + len);
            if (len > 0) {
                LogUtil.I("send success");
            } else {
                LogUtil.I("send fail");

                // Each chunk gets a single retry; bulkTransfer returns a negative value on failure
                // or timeout.
                len = usbDeviceConnection.bulkTransfer(usbEndpoint, outData, outData.length,
                        TRANSFER_TIMEOUT);
                LogUtil.I("\u91cd\u8bd5len : " + len);
                if (len > 0) {
                    LogUtil.I("send success");
                } else {
                    LogUtil.I("send fail");

                    // A second failure stops the send, and the later chunks of this buffer are not
                    // sent.
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * @param data
     * @return false if sending failed
     */
    private boolean transferPhoto(byte[] data, UsbDeviceConnection usbDeviceConnection,
                                  UsbEndpoint usbEndpoint) {
        // Same chunking as transfer, but each chunk gets 3000 ms and no retry.
        int outMax = 64;
        LogUtil.D("\u6253\u5370\u6570\u636e data length : " + data.length);
        int tempCount = data.length / outMax;
        if (data.length % outMax > 0) {
            tempCount++;
        }
        int start, end, len, temp;
        int num = 0;
        for (temp = 0, start = 0, end = 0; temp < tempCount; temp++, start = temp * outMax) {
            end = (temp + 1) * outMax;
            if (end > data.length) {
                end = data.length;
            }
            byte[] outData = Arrays.copyOfRange(data, start, end);
            len = usbDeviceConnection.bulkTransfer(usbEndpoint, outData, outData.length, 3000);
            LogUtil.D("len : " + len);
            if (len > 0) {
                num++;
                LogUtil.D("send success");
            } else {
                LogUtil.D("send fail");
                return false;
            }
        }
        LogUtil.I("photo send result\uff1a" + (num == tempCount ? true : false));
        return true;
    }

    /**
     * Line feed
     *
     * @param usbDeviceConnection
     * @param usbEndpoint
     */
    private void tabLine(UsbDeviceConnection usbDeviceConnection, UsbEndpoint usbEndpoint) {
        try {
            // Sends two line feeds encoded with the same charset as plain text.
            transfer("\n\n".getBytes(CHARSET), usbDeviceConnection, usbEndpoint);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts the paper
     *
     * @param usbDeviceConnection
     * @param usbEndpoint
     */
    private void cutPaper(UsbDeviceConnection usbDeviceConnection, UsbEndpoint usbEndpoint) {
        // The command string is converted by EscposUtil, and nothing is sent if the conversion
        // returns null.
        String paramHex = "GS V 65 20";

        byte[] btCutCom = null;
        btCutCom = EscposUtil.convertEscposToBinary(paramHex);
        if (null != btCutCom)
            transfer(btCutCom, usbDeviceConnection, usbEndpoint);

    }

    // test
    public void openPortTest() {

        // Opens the device and keeps the connection in mUsbConnection for test and closePortTest;
        // it does no null checks on the device or connection.
        if (usbManager.hasPermission(usbDevice)) {
            // 1. get the printer's USB interface
            usbInterface = usbDevice.getInterface(0);
            UsbEndpoint usbEndpoint = usbInterface.getEndpoint(0);

            LogUtil.E("do open USB Device.");
            mUsbConnection = usbManager.openDevice(usbDevice);
            mUsbConnection.claimInterface(usbInterface, true);

            // an in and an out endpoint are required
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = usbInterface.getEndpoint(i);
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    usbEndpointIn = ep;
                } else {
                    usbEndpointOut = ep;
                }
            }
        } else {
            LogUtil.I("usb device need apply permission");
            requestPermissionAndWait(usbDevice, USB_PERMISSION_WAIT_SECONDS);
        }
    }

    /**
     * Sends the whole GB2312-encoded string in one bulk transfer with a 100 ms timeout, then
     * pauses 100 ms; an interrupt during the pause is swallowed.
     */
    public void test(String str) {

        if (null == mUsbConnection) return;

        byte[] btCutCom = null;
        try {
            btCutCom = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int res = mUsbConnection.bulkTransfer(usbEndpointOut, btCutCom, btCutCom.length, 100);
        LogUtil.D("send res : " + res);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Waits 3 seconds before closing, then clears usbDevice too, so print throws for the rest of
     * this instance's life; all exceptions are swallowed.
     */
    public void closePortTest() {

        if (null == mUsbConnection) return;

        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            mUsbConnection.close();
            mUsbConnection.releaseInterface(usbInterface);
            mUsbConnection = null;
            usbEndpointIn = null;
            usbEndpointOut = null;
            usbDevice = null;
            usbInterface = null;
        } catch (Exception e) {
        }
    }

    /**
     * Registered only while a permission request is pending; for the selected device it acts once
     * on grant or denial, then releases the waiting thread and unregisters itself.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                // Locks on the receiver object, so two permission callbacks never run their bodies
                // at the same time.
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A callback for another device returns before counting down, so the waiter
                    // keeps waiting and the receiver stays registered.
                    if (!isSameUsbDevice(usbDevice, device)) {
                        LogUtil.D("ignore permission callback for other usb device");
                        return;
                    }
                    usbDevice = device;
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        // For the card-reader id pair it calls getUsbFileDescriptor with the same
                        // ids; the returned descriptor is not kept, only usbDevicePath is
                        // recorded.
                        if (usbDevice != null && isMT3ReadCard(usbDevice)) {
                            // card reader permission granted
                            getUsbFileDescriptor(9124, 524);
                        } else if (usbDevice != null
                                && isUsbPrinterDevice(usbDevice)) {
                            LogUtil.I("apply permission success");
                            try {
                                // Pending label bytes take precedence over the print list; any
                                // exception from the write is caught, so the waiting thread is
                                // still released below.
                                if (lableCmdBytes != null) {
                                    writeData(lableCmdBytes);
                                } else {
                                    writeData(printDataList);
                                }
                            } catch (Exception ignore) {
                                ignore.printStackTrace();
                            }
                        }
                    } else {
                        LogUtil.I("permission denied for device " + usbDevice);
                    }
                    // Reached on both grant and denial for the selected device, so the waiting
                    // thread returns as soon as the user answers.
                    CountDownLatch currentLatch = latch;
                    if (currentLatch != null) {
                        currentLatch.countDown();
                    }
                    unregisterPermissionReceiver(context);
                }
            }
        }
    };

    /**
     * Class 7 is the USB printer interface class; one such interface among any of the device's
     * interfaces is enough.
     */
    public static boolean isUsbPrinter(UsbDevice device) {
        if (device == null) {
            return false;
        }
        for (int ifaceIndex = 0; ifaceIndex < device.getInterfaceCount(); ifaceIndex++) {
            UsbInterface usbiface = device.getInterface(ifaceIndex);
            int icls = usbiface.getInterfaceClass();
            if (icls == 7) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides mainly on isUsbPrinter; the pair check below then rejects vendor 0x067b with product
     * 0x2303 even if it reports a printer interface.
     */
    private boolean isUsbPrinterDevice(UsbDevice device) {

        int vId = device.getVendorId();
        int pId = device.getProductId();

        LogUtil.I("U\u53e3Vid : " + vId
                + ", Pid : " + pId
                + ",address:" + device.getDeviceName() +
                ", serial: " + device.getSerialNumber() +
                ", mManufacturerName: " + device.getManufacturerName() +
                ", mProductName: " + device.getProductName());

        LogUtil.I("\u6253\u5370\u673a : " + device.getDeviceClass());
        // Used only if isUsbPrinter throws: true unless vendor 0x1A86 and product 0x7523 both
        // match.
        boolean xorFlag = vId != 0x1A86 || pId != 0x7523;

        // true means the device is a printer
        boolean haFlag = xorFlag;

        try {
            haFlag = isUsbPrinter(device);
        } catch (Exception e) {
            LogUtil.w("isUsbPrinterDevice error", e);
        }

        if (vId == 0x067b && pId == 0x2303) { // PL2303 serial adapter is not a printer
            haFlag = false;
        }

        LogUtil.I("\u5f53\u524d vid " + vId + ",pid : " + pId + " \u662f\u5426\u4e3a\u6253\u5370\u673a : " + haFlag);

        return haFlag;
    }

    /**
     * Returns the bytes converted from the command string and sends nothing; the caller must pass
     * them to the printer.
     */
    public byte[] addSound(){
        byte[] btCutCom = null;
        String paramHex = "ESC 66 1 5";
        btCutCom = EscposUtil.convertEscposToBinary(paramHex);
        return btCutCom;
    }

    /**
     * Device name of the last match found by getUsbFileDescriptor; empty until that method finds
     * one.
     */
    private String usbDevicePath = "";

    /**
     * Returns -1 when no device has these ids, when permission is still missing, or when
     * openDevice fails.
     */
    public int getUsbFileDescriptor(int vendorId, int productId) {
        int fd = -1;
        UsbDevice mainDevice = null;
        HashMap<String, UsbDevice> deviceHashMap = usbManager.getDeviceList();
        // Every attached device is searched, not only printers; with several matches the last one
        // wins, and each one without permission triggers its own 2-second wait.
        for (UsbDevice device : deviceHashMap.values()) {
            if (device.getVendorId() == vendorId && device.getProductId() == productId) {
                mainDevice = device;
                usbDevicePath = device.getDeviceName();
                if (!usbManager.hasPermission(device)) {
                    requestPermissionAndWait(device, 2);
                }
            }
        }
        if (mainDevice != null) {
            if (usbManager.hasPermission(mainDevice)) {
                LogUtil.D("\u660e\u6cf0\u5237\u5361\u5668\u83b7\u53d6\u5230\u6743\u9650");
                LogUtil.E("do open USB Device.");
                UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(mainDevice);
                if (usbDeviceConnection == null) {
                    return -1;
                }
                // The descriptor belongs to a connection that this method neither stores nor
                // closes.
                return usbDeviceConnection.getFileDescriptor();
            } else {
                LogUtil.D("\u660e\u6cf0\u5237\u5361\u5668\u672a\u83b7\u53d6\u5230USB\u6743\u9650");
            }
        }
        return fd;
    }

    public String getUsbDevicePath() {
        return usbDevicePath;
    }

    /**
     * True only for vendor 9124 with product 524, the same pair mReceiver passes to
     * getUsbFileDescriptor.
     */
    private boolean isMT3ReadCard(UsbDevice device) {
        int vId = device.getVendorId();
        int pId = device.getProductId();
        return vId == 9124 && pId == 524;
    }

    /**
     * Returns the item's command-bytes type and bytes unchanged; writeData branches on the type
     * (1, 2 or anything else).
     */
    @Override
    public Pair<Integer, byte[]> checkPrintData(PrintData printData) {
        return new Pair<>(printData.getIsCmdBytesData(), printData.getCmdBytes());
    }
}
