/*
 * Prints PrintData jobs as raw bytes over USB bulk transfers. init, reached through the static
 * initPrinter methods, takes a snapshot of the attached USB devices, keeps those matching an
 * optional pid/vid pair in usbDeviceList and requests permission for any that lack it. After each
 * grant the broadcast receiver repeats those requests. startPrint walks the list, skips devices by
 * id and class, and on a bulk OUT endpoint of interface 0 sends an init sequence, each item, two
 * newlines and a cut. Text goes out in GB18030, commands through EscposUtil, and photos and
 * barcodes as converted image slices.
 */
package com.obberia.cpos.device.imin;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.esc_pos.EscposUtil;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BarCodeUtil;
import com.obberia.util.DeviceUtil;
import com.imin.printerlib.util.BmpUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IminPrinter implements IPrinter {
    /**
     * The same action backs the permission PendingIntent and the receiver's filter, so grant
     * results reach mUsbDeviceReceiver.
     */
    private final static String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";
    /**
     * Charset for plain text and the trailing newlines; QR data instead uses the platform default
     * charset through getBytes().
     */
    private final static String CHARSET = "GB18030";
    /**
     * Stored by init, but the device filter itself reads init's parameters.
     */
    private int mPid;
    private int mVid;
    /**
     * Devices that passed init's pid/vid filter, whether or not they have permission yet.
     */
    private List<UsbDevice> usbDeviceList;
    /**
     * Full device map from UsbManager at init time; it is not refreshed, and getPermission walks
     * this map rather than usbDeviceList.
     */
    private HashMap<String, UsbDevice> deviceList;
    private UsbManager mUsbManager;//USB管理器
    private Context mContext;
    private PendingIntent mPermissionIntent;//权限意图
    /**
     * Timeout in milliseconds for commands and text; image slices use 3000 in transferPhoto.
     */
    private static final int TRANSFER_TIMEOUT = 1000;//传输超时

    /**
     * Set by startPrint for each device; the helper methods take the connection as a parameter
     * that shadows this field.
     */
    private UsbDeviceConnection mUsbDeviceConnection;
    private static IminPrinter mInstance;

    /**
     * Returns a serial only when exactly one device passed init's filter; zero or several devices
     * give null.
     */
    public String getSerialNumber() {
        String serialNumber = null;
        if (usbDeviceList.size() == 1) {
            UsbDevice usbDevice = usbDeviceList.get(0);
            if (usbDevice != null) {
                serialNumber = usbDevice.getSerialNumber();
            }
        }
        return serialNumber;
    }

    /**
     * bulkTransfer returns the number of bytes sent or a negative value on error, so success means
     * the whole buffer went out in a single call within TRANSFER_TIMEOUT.
     */
    private boolean transfer(byte[] cmd, UsbDeviceConnection mUsbDeviceConnection, UsbEndpoint endPoint) {
        LogUtil.D("打印数据 data length : " + cmd.length);
        int len = mUsbDeviceConnection.bulkTransfer(endPoint, cmd, cmd.length, TRANSFER_TIMEOUT);
        LogUtil.D("len : " + len);
        if (len == cmd.length) {
            LogUtil.D("send success");
            return true;
        } else {
            LogUtil.D("send fail");
            return false;
        }
    }

    /**
     * Same check as transfer, with a fixed 3000 ms timeout for the larger image slices.
     */
    private boolean transferPhoto(byte[] cmd, UsbDeviceConnection mUsbDeviceConnection, UsbEndpoint endPoint) {
        LogUtil.D("打印数据 data length : " + cmd.length);
        int len = mUsbDeviceConnection.bulkTransfer(endPoint, cmd, cmd.length, 3000);
        LogUtil.D("len : " + len);
        if (len == cmd.length) {
            LogUtil.D("send success");
            return true;
        } else {
            LogUtil.D("send fail");
            return false;
        }
    }

    /**
     * Its result decides whether startPrint goes on to cut and release, or gives up on this
     * device.
     */
    private boolean tabLine(UsbDeviceConnection mUsbDeviceConnection, UsbEndpoint endPoint) {
        try {
            byte[] line = "\n\n".getBytes(CHARSET);
            if (transfer(line, mUsbDeviceConnection, endPoint)) {
                return true;
            } else {

                return false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The transfer result is ignored, so a failed cut still counts as a completed job.
     */
    private void cutPaper(UsbDeviceConnection mUsbDeviceConnection, UsbEndpoint endPoint) {

        byte[] cutPaperCmd = {0x1D, 0x56, 0x00, 0x05};//切纸
        transfer(cutPaperCmd, mUsbDeviceConnection, endPoint);
    }

    @Override
    public void startPrint(List<PrintData> list) throws Exception {
        // Throws when init never ran or no device passed the pid/vid filter.
        if (usbDeviceList == null || usbDeviceList.isEmpty()) {
            LogUtil.I("No available USB print device");
            throw new Exception("No available USB print device");
        }
        // Devices are tried in list order until one finishes a job; a device whose trailing
        // newlines fail to send falls through to the next.
        for (UsbDevice usbDevice : usbDeviceList) {
            // These two vendor/product pairs and mass storage devices are never printed to.
            if (usbDevice.getVendorId() == 6790 && usbDevice.getProductId() == 29987) {
                continue;
            }
            if (usbDevice.getConfigurationCount() > 0 && usbDevice.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE) {
                continue;//跳过存储类设备
            }
            if (usbDevice.getVendorId() == 1659 && usbDevice.getProductId() == 8963) {
                continue;
            }
            //只有开钱箱指令时不打印
            PrintData firstData = list.get(0);
            // A job holding only the drawer command is skipped on every device, so nothing is
            // sent; that command goes out only inside a longer job.
            if (list.size() == 1
                    && firstData.isCommand()
                    && firstData.getPrintData().equals("ESC P 0 60 240")) {
                continue;
            }


            // Only the first interface is used, and its endpoints are scanned for bulk OUT ones.
            UsbInterface usbInterface = usbDevice.getInterface(0);

            // With force set to true, claimInterface may detach a kernel driver that holds the
            // interface.
            boolean forceClaim = true;
            boolean isSuccess = false;
            int outEndPointCount = usbInterface.getEndpointCount();
            for (int index = 0; index < outEndPointCount; index++) {
                UsbEndpoint usbEndpoint = usbInterface.getEndpoint(index);
                if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    //是输出端点，才连接
                    mUsbDeviceConnection = mUsbManager.openDevice(usbDevice);
                    // The device is opened again for each matching endpoint; a null connection
                    // moves on to the next endpoint.
                    if (null == mUsbDeviceConnection) {
                        continue;
                    }
                    // The claim result is only logged, and printing continues either way; the init
                    // bytes that follow are sent without checking the result.
                    if (mUsbDeviceConnection.claimInterface(usbInterface, forceClaim)) {
                        LogUtil.I("Device connected pid:" + usbDevice.getProductId() + "|vid:" + usbDevice.getVendorId());
                    } else {
                        LogUtil.I("Device disconnected");
                    }

                    //初始化打印机
                    transfer(ESCUtil.init_printer(), this.mUsbDeviceConnection, usbEndpoint);
                    LogUtil.D("数据 : " + list.size());
                    // Items are sent in list order over the same connection and endpoint.
                    for (int i = 0; i < list.size(); i++) {
                        PrintData data = list.get(i);
                        if (!data.isQrcode()) {
                            if (data.isCommand()) {
                                String command = data.getPrintData();
                                LogUtil.D("U口打印指令 : " + command);
                                // The drawer command is sent as ESCUtil.opencash rather than
                                // converted. On JALTEVEX general devices it is dropped entirely.
                                if (command.equals("ESC P 0 60 240")) {
                                    if (!DeviceUtil.isWINTECGENERAL()) {
                                        transfer(ESCUtil.opencash(), this.mUsbDeviceConnection, usbEndpoint);
                                    }
                                    continue;
                                }

                                // EscposUtil turns the command string into bytes; a failed send
                                // ends the item loop, but the newlines and cut below are still
                                // sent.
                                if (!transfer(EscposUtil.convertEscposToBinary(command), this.mUsbDeviceConnection, usbEndpoint)) {
                                    break;
                                }
                            } else if (data.isPhoto()) {
                                List<byte[]> datas = new ArrayList<>();
                                Bitmap newBitmap;
                                byte[] photo = HttpUtils.getData(data.getPrintData());
                                if (photo.length != 0) {
                                    Bitmap mBitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                                    // The photo is converted to gray before scaling and slicing;
                                    // see getBlackWhiteBitmap.
                                    newBitmap = mBitmap == null ? null : getBlackWhiteBitmap(mBitmap);
                                    if (newBitmap == null) {
                                        LogUtil.E("print photo is null");
                                        continue;
                                    }
                                    List<Bitmap> slist = new ArrayList<>();
                                    int height = newBitmap.getHeight();
                                    int width = newBitmap.getWidth();
                                    // 宽度超过576时等比缩放
                                    if (width > 576) {
                                        // Example: an 800 by 400 image becomes 576 by 288, since
                                        // 400 × 576 / 800 = 288.
                                        height = width > 576 ? height * 576 / width : height;
                                        width = width > 576 ? 576 : width;
                                        newBitmap = Bitmap.createScaledBitmap(newBitmap, width, height, true);
                                    }
                                    // BmpUtils.cutBitmap splits the image with argument 120, and
                                    // every piece is converted to printer bytes before any piece
                                    // is sent.
                                    List<Bitmap> bitmapList = BmpUtils.cutBitmap(120, newBitmap);

                                    for (int j = 0; j < bitmapList.size(); j++) {
                                        Bitmap bitmap = bitmapList.get(j);
                                        byte[] byteMode = BmpUtils.printDiskImagefile(BmpUtils.getPixelsByBitmap(bitmap), bitmap.getWidth(), (bitmap.getHeight()));

                                        datas.add(byteMode);
                                    }

                                    // transferPhoto reports failure by returning false, and that
                                    // result is not checked, so a partly sent image does not stop
                                    // the job.
                                    for (int l = 0; l < datas.size(); l++) {
                                        try {
                                            transferPhoto(datas.get(l), this.mUsbDeviceConnection, usbEndpoint);
                                        } catch (Exception e) {
                                            LogUtil.w("transfer fail", e);
                                        }
                                    }
                                    // Only the converted bitmap is recycled here, after all its
                                    // slices are sent.
                                    newBitmap.recycle();
                                }
                            } else if (data.isIs1DBarcode()) {
                                Bitmap bitmap = null;

                                try {
                                    List<byte[]> datas = new ArrayList<>();
                                    // Barcode bitmaps go through the same scaling and slicing as
                                    // photos; any exception is logged and skips only this item.
                                    bitmap = BarCodeUtil.CreateOneDCodeAndString(data.getPrintData(),350,200,"");

                                    if(bitmap==null){
                                        LogUtil.E("print photo is null");
                                        continue;
                                    }
                                    List<Bitmap> slist = new ArrayList<>();
                                    int height = bitmap.getHeight();
                                    int width = bitmap.getWidth();
                                    if (width > 576) {
                                        height = width > 576 ? height * 576 / width : height;
                                        width = width > 576 ? 576 : width;
                                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                    }
                                    List<Bitmap> bitmapList = BmpUtils.cutBitmap(120, bitmap);
                                    for (int j = 0; j < bitmapList.size(); j++) {
                                        Bitmap bitmap2 = bitmapList.get(j);
                                        byte[] byteMode = BmpUtils.printDiskImagefile(BmpUtils.getPixelsByBitmap(bitmap2), bitmap2.getWidth(), (bitmap2.getHeight()));

                                        datas.add(byteMode);
                                    }

                                    for (int l = 0; l < datas.size(); l++) {

                                        try {
                                            transferPhoto(datas.get(l), this.mUsbDeviceConnection, usbEndpoint);
                                        } catch (Exception e) {
                                            LogUtil.w("transfer fail", e);
                                        }
                                    }
                                    bitmap.recycle();

                                }catch (Exception e){
                                    LogUtil.w("生成一维条码失败",e);
                                }
                        }else {
                                // Text is sent as GB18030 bytes with nothing appended, so line
                                // breaks must already be in the text; the send result is not
                                // checked.
                                String printData = data.getPrintData();
                                LogUtil.D("U口打印内容 : " + printData);
                                try {
                                    transfer(printData.getBytes(CHARSET), this.mUsbDeviceConnection, usbEndpoint);
                                } catch (UnsupportedEncodingException e) {
                                    LogUtil.w("transfer fail", e);
                                }
                            }
                        } else {
                            // QR items bypass the other type checks and are sent by
                            // PRN_PrintQRCode with size argument 8.
                            PRN_PrintQRCode(this.mUsbDeviceConnection, usbEndpoint, data.getPrintData(), 8);
                        }
                    }
                    // If the newlines fail, the endpoint loop ends without cutting, releasing or
                    // closing, and isSuccess stays false, so the next device is tried.
                    boolean isSuccess2 = tabLine(this.mUsbDeviceConnection, usbEndpoint);

                    if (!isSuccess2) {
                        break;
                    }
                    // After the cut, the interface is released and the connection closed, and then
                    // isSuccess ends the device loop.
                    cutPaper(this.mUsbDeviceConnection, usbEndpoint);
                    mUsbDeviceConnection.releaseInterface(usbInterface);
                    this.mUsbDeviceConnection.close();
                    isSuccess = true;
                }
            }
            if (isSuccess) {
                break;
            }
        }
    }

    /**
     * Returns a new RGB_565 bitmap and leaves the input unchanged. Each pixel becomes a weighted
     * gray blended toward white by its alpha; RGB_565 has no alpha channel, so only that blended
     * gray is kept.
     */
    public static Bitmap getBlackWhiteBitmap(Bitmap bitmap) {
        Bitmap m = null;
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        m = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int[] oldPx = new int[width * height];// 像素数组
        int[] newPx = new int[width * height];// 处理后的像素数组
        // 将像素存入数组中
        bitmap.getPixels(oldPx, 0, width, 0, 0, width, height);
        // 变换像素点
        for (int i = 0; i < oldPx.length; i++) {
            int color = oldPx[i];
            int red = ((color & 0x00FF0000) >> 16);
            int green = ((color & 0x0000FF00) >> 8);
            int blue = (color & 0x000000FF);
            // The arithmetic shift keeps the sign bit, so an opaque pixel gives -1 here, and alpha
            // & 0xff below turns that back into 255.
            int alpha = ((color & 0xFF000000) >> 24);
            // 按公式 Gray=R*0.33+G*0.59+B*0.11 计算灰度值
            int result = (int) (red * 0.33 + green * 0.59 + blue * 0.11);
            result = result > 255 ? 255 : result;
            result = result > 255 ? 255 : result;
            result = result > 255 ? 255 : result;
            // Example: opaque pure red gives (int) 84.15 = 84 and stays 84, while a fully
            // transparent pixel gives (0 + 255 × 255) / 255 = 255, which is white.
            result = (result * (alpha & 0xff) + 255 * (255 - (alpha & 0xff))) / 255;
            // 保持图片原来的透明度不变
            int newcolor = Color.argb(alpha, result, result, result);
            newPx[i] = newcolor;
        }
        m.setPixels(newPx, 0, width, 0, 0, width, height);
        return m;
    }

    /**
     * Sends the five prepared buffers in the order shown below, with the data buffer fourth. Each
     * transfer result is ignored, the method returns true in every case, and startPrint does not
     * read that value.
     */
    private boolean PRN_PrintQRCode(UsbDeviceConnection mUsbDeviceConnection, UsbEndpoint endPoint, String QRcode, int QRCodeSize) {
        byte[] InitCMD = {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, 0x31, 0x00};                    //QRcode Init
        byte[] ModuleSize = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, (byte) 0x03};                //QRcode modulesize
        byte[] ErrorLevel = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 0x30};                       //QRcode errorlevel 48, 49, 50, 51   7 15 25 30       纠错方式  7% 15% 25% 30%
        byte[] PrintCode = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30};                        //QRcode Print_Code
        byte[] QRcodeBuffer = QRcode.getBytes();
        // The caller's size replaces the last byte of ModuleSize.
        ModuleSize[7] = (byte) QRCodeSize;
        // Example: for "ABC", SD_len is 6 and SD_buf holds 11 bytes, an 8-byte header followed by
        // the three data bytes.
        byte[] SD_buf = new byte[QRcode.length() + 8];

        //QRcode Store_Data
        int SD_len = QRcode.length() + 3;
        SD_buf[0] = 0x1d;
        SD_buf[1] = 0x28;
        SD_buf[2] = 0x6b;
        SD_buf[3] = (byte) SD_len;
        SD_buf[4] = 0x00;
        SD_buf[5] = 0x31;
        SD_buf[6] = 0x50;
        SD_buf[7] = 0x30;
        for (int i = 0; i < QRcode.length(); i++) {
            SD_buf[i + 8] = QRcodeBuffer[i];
        }

        transfer(InitCMD, mUsbDeviceConnection, endPoint);
        transfer(ModuleSize, mUsbDeviceConnection, endPoint);
        transfer(ErrorLevel, mUsbDeviceConnection, endPoint);
        transfer(SD_buf, mUsbDeviceConnection, endPoint);
        transfer(PrintCode, mUsbDeviceConnection, endPoint);
        return true;
    }

    /**
     * 获取IminPrinter的单例
     *
     * @return 返回IminPrinter单例
     */
    public static IminPrinter getInstance() {
        // Creates the instance lazily without locking; startPrint has no devices until initPrinter
        // has run on it.
        if (mInstance == null) {
            mInstance = new IminPrinter();
        }
        return mInstance;
    }

    /**
     * 初始化打印机{@link #init(Context, int, int)}
     *
     * @param context context
     */
    public static void initPrinter(Context context) {
        // Zero pid and vid switch the filter off, so every attached device is listed.
        getInstance().init(context, 0, 0);
    }

    /**
     * 初始化打印机
     *
     * @param context 上下文对象
     * @param pid     外设PID,0则连接所有打印机
     * @param vid     外设VID,0则连接所有打印机
     */
    public static void initPrinter(Context context, int pid, int vid) {
        getInstance().init(context, pid, vid);
    }

    /**
     * Each call replaces the context and the device lists and registers mUsbDeviceReceiver on the
     * given context. A device without permission still joins usbDeviceList and gets a permission
     * request, and startPrint can run before the user answers.
     */
    private void init(final Context context, int pid, int vid) {
        mPid = pid;
        mVid = vid;
        mContext = context;
        mUsbManager = (UsbManager) mContext.getSystemService(mContext.USB_SERVICE);
        mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter intentFilter = new IntentFilter(ACTION_USB_PERMISSION);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mContext.registerReceiver(mUsbDeviceReceiver, intentFilter);

        deviceList = mUsbManager.getDeviceList();
        usbDeviceList = new ArrayList<>();

        for (final UsbDevice usbDevice : deviceList.values()) {
            // The filter applies only when both ids are positive; otherwise every device is kept.
            if (pid > 0 && vid > 0) {
                int vendorId = usbDevice.getVendorId();
                int productId = usbDevice.getProductId();
                if (vendorId != vid || pid != productId) {
                    continue;//跳过
                }
            }
            usbDeviceList.add(usbDevice);
            // Devices that already have permission need no request.
            if (mUsbManager.hasPermission(usbDevice)) {
                LogUtil.D("deviceName" + usbDevice.getDeviceName() + "有权限");
                continue;
            }
            LogUtil.D("deviceName" + usbDevice.getDeviceName() + "没有权限");
            mUsbManager.requestPermission(usbDevice, mPermissionIntent);

        }
    }

    /**
     * Only the permission action is acted on; detach broadcasts also match the filter but are
     * ignored here.
     */
    private final BroadcastReceiver mUsbDeviceReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();

                    if (ACTION_USB_PERMISSION.equals(action)) {
                        synchronized (this) {
                            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                                String deviceName = usbDevice.getDeviceName();
                                LogUtil.D("usbDeviceName:" + deviceName + "获得了权限");
                                // After a grant, permission is requested again for every device in
                                // deviceList still without it. This includes devices the pid/vid
                                // filter left out. A denial asks for nothing again.
                                getPermission();
                            } else {
                                // A denial shows a toast and changes nothing else.
                                AppHandler.showUIToast("没有权限，请授权");
                            }
                        }
                    }
                }
            };

    /**
     * Walks the map captured by init rather than a fresh getDeviceList, so devices attached after
     * init are never asked.
     */
    private void getPermission() {
        for (final UsbDevice usbDevice : deviceList.values()) {
            if (mUsbManager.hasPermission(usbDevice)) {
                LogUtil.D("deviceName" + usbDevice.getDeviceName() + "有权限");
                continue;
            }
            LogUtil.D("deviceName" + usbDevice.getDeviceName() + "没有权限");
            mUsbManager.requestPermission(usbDevice, mPermissionIntent);
        }
    }

}
