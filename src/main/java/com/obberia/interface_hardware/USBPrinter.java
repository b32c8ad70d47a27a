/*
 * Drives ESC/POS-style receipt printers over raw USB bulk transfers for a list of PrintData items.
 * initPrinter must run before printing: it registers the permission receiver, takes a snapshot of
 * the attached devices and asks for permission on each one that lacks it, and a grant makes the
 * receiver re-check the rest. startPrint walks that snapshot. For each printer-class interface 0
 * with a bulk OUT endpoint, it opens and claims a connection and sends an init sequence. It then
 * sends each item as a command, image, barcode, QR code or text, followed by two newlines and a
 * cut unless the job used the cash box command. openBox uses a similar endpoint search, and
 * destroyPrinter unregisters the receiver and drops the context.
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
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BarCodeUtil;
import com.obberia.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.posprinter.utils.BitmapProcess;
import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos58;

public class USBPrinter implements IPrinter{
    /**
     * Text items and the trailing newline pair are encoded with this charset before they are sent.
     */
    private static final String CHARSET = "GB18030";
    private UsbManager mUsbManager;
    private UsbDeviceConnection mUsbDeviceConnection;
    private Context mContext;
    /**
     * This is the action of the broadcast that the permission PendingIntent delivers back to
     * mUsbDeviceReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";
    private PendingIntent mPermissionIntent;
    private static USBPrinter mInstance;
    /**
     * Set while mUsbDeviceReceiver is registered, so that init can unregister it first and never
     * registers it twice.
     */
    private boolean mReceiverRegistered;
    /**
     * Milliseconds allowed per bulk transfer in transfer. transferPhoto uses 3000 instead for the
     * raster chunks.
     */
    private static final int TRANSFER_TIMEOUT = 1000;


    /**
     * Copy of the device map's values, taken in init. startPrint and openBox walk this list, while
     * getPermission walks deviceList.
     */
    private List<UsbDevice> usbDeviceList;
    private HashMap<String,UsbDevice> deviceList;

    //广播接收器，处理用户授权 USB 设备访问权限的结果
    private final BroadcastReceiver mUsbDeviceReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The filter from init also delivers detach broadcasts, but they fall through
                    // here. After a grant every device in the snapshot is rechecked; a refusal
                    // asks for nothing again.
                    if (ACTION_USB_PERMISSION.equals(action)) {
                        synchronized (this) {
                            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                            // 获得了权限则重新检查所有设备的权限，没有则提示用户授权
                            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                                LogUtil.D("usbDeviceName:"+usbDevice.getDeviceName()+"获得了权限");
                                getPermission();
                            } else {
                                AppHandler.showUIToast("没有权限，请授权");
                            }
                        }
                    }
                }
            };

    /**
     * 向打印机发送数据
     * @param data
     * @param connection
     * @param usbEndpoint
     * @return
     */
    private boolean transfer(byte[] data, UsbDeviceConnection connection, UsbEndpoint usbEndpoint){
        LogUtil.D("打印数据 data length : "+data.length);
        // bulkTransfer returns the number of bytes written, or a negative value on error or
        // timeout. Success therefore means the whole array went out in one call; a partial write
        // counts as failure and is not retried.
        int len = connection.bulkTransfer(usbEndpoint, data, data.length, TRANSFER_TIMEOUT);
        LogUtil.I("len : "+ len);
        if (len == data.length) {
            LogUtil.I("send success");
            return true;
        } else {
            LogUtil.I("send fail");
            return false;
        }
    }

    private boolean transferPhoto(byte[] data, UsbDeviceConnection connection, UsbEndpoint usbEndpoint){
        LogUtil.D("打印数据 data length : "+data.length);
        // Same success rule as transfer, but with a longer timeout.
        int len = connection.bulkTransfer(usbEndpoint, data, data.length, 3000);
        LogUtil.I("len : "+ len);
        if (len == data.length) {
            LogUtil.I("send success");
            return true;
        } else {
            LogUtil.I("send fail");
            return false;
        }
    }

    /**
     * Sends the fixed byte sequence to every bulk OUT endpoint of interface 0 on each device in
     * the snapshot, with no interface-class check as in startPrint. The claim result is only
     * logged and the send is attempted either way. Each connection is released and closed right
     * after its single send.
     */
    public void openBox(){
        byte[] data = new byte[]{0x10,0x14,0x00,0x00,0x00};
        if (usbDeviceList!=null && !usbDeviceList.isEmpty()) {
            for (UsbDevice usbDevice : usbDeviceList) {
                UsbInterface usbInterface = usbDevice.getInterface(0);
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    UsbEndpoint usbEndpoint = usbInterface.getEndpoint(j);
                    if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            mUsbDeviceConnection = mUsbManager.openDevice(usbDevice);
                            if (mUsbDeviceConnection != null) {
                                boolean flag = mUsbDeviceConnection.claimInterface(usbInterface, true);
                                if (flag) {
                                    LogUtil.I("Device connected");
                                } else {
                                    LogUtil.I("Device disconnected");
                                }
                                transfer(data,mUsbDeviceConnection,usbEndpoint);
                                mUsbDeviceConnection.releaseInterface(usbInterface);
                                mUsbDeviceConnection.close();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送两个换行
     * @param connection
     * @param usbEndpoint
     * @return
     */
    private boolean tabLine(UsbDeviceConnection connection, UsbEndpoint usbEndpoint){
        byte[] data;
        try {
            // Returns false both when the send is short and when the charset is unavailable.
            // startPrint treats false as a reason to stop before cutting.
            data = "\n\n".getBytes(CHARSET);
            return transfer(data, connection, usbEndpoint);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把切纸部分抽离出来
     * @param connection
     * @param usbEndpoint
     */
    private void cutPaper(UsbDeviceConnection connection, UsbEndpoint usbEndpoint){
        byte[] data = new byte[]{0x1D, 0x56, 0, 0x05};
        // The result of this send is not checked.
        transfer(data, connection, usbEndpoint);
    }
    @Override
    public void startPrint(List<PrintData> list) throws Exception{
        // With a missing or empty snapshot this only logs. The list and mUsbManager come from
        // init, so initPrinter must have run first.
        if (usbDeviceList!=null && !usbDeviceList.isEmpty()) {
            //遍历设备，找到打印机对应的接口和端点
            for (UsbDevice usbDevice : usbDeviceList) {
                // Only interface 0 of each device is examined. Devices whose interface class is
                // not the printer class are skipped entirely.
                UsbInterface usbInterface = usbDevice.getInterface(0);
                // 获取打印机类型
                //Printer(7) 代表打印机
                int interfaceClass = usbInterface.getInterfaceClass();
                if(interfaceClass != 7){
                    continue;
                }
                // The whole job is sent once for every bulk OUT endpoint on the interface, each
                // time over a freshly opened connection.
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    UsbEndpoint usbEndpoint = usbInterface.getEndpoint(j);
                    if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            mUsbDeviceConnection = mUsbManager.openDevice(usbDevice);
                            if (mUsbDeviceConnection != null) {
                                boolean flag = mUsbDeviceConnection.claimInterface(usbInterface, true);
                                if (flag) {
                                    LogUtil.I("Device connected pid:"+usbDevice.getProductId()+"|vid:"+usbDevice.getVendorId());// 判断是否连接成功
                                } else {
                                    LogUtil.I("Device disconnected");// 判断是否连接成功
                                }
                                // Set when the job contains the cash box command; such jobs get no
                                // paper cut at the end.
                                boolean isCashBox = false;
                                //初始化打印机
                                transfer(ESCUtil.init_printer(),mUsbDeviceConnection,usbEndpoint);
                                LogUtil.D("数据 : " + list.size());
                                //打印数据
                                for(int i = 0; i < list.size(); i ++){
                                    PrintData printData = list.get(i);
                                    LogUtil.I("U口打印内容 : " + printData.getPrintData());
                                    if (!printData.isQrcode()) {
                                        if (printData.isCommand()) {
                                            /*** 指令打印 **/
                                            String CMD = printData.getPrintData();
                                            LogUtil.D("U口打印指令 : " + CMD);
                                            // This exact command string is not converted. It sets
                                            // isCashBox and, except on WINTEC general devices,
                                            // sends ESCUtil.opencash instead. Any other command is
                                            // converted to binary. A failed send of a converted
                                            // command skips the remaining items, but the trailing
                                            // newlines and cut are still attempted.
                                            if (CMD.equals("ESC P 0 60 240")) {
                                                isCashBox = true;
                                                if (!DeviceUtil.isWINTECGENERAL()){
                                                    transfer(ESCUtil.opencash(),mUsbDeviceConnection,usbEndpoint);
                                                }
                                            } else if (!transfer(EscposUtil.convertEscposToBinary(CMD),mUsbDeviceConnection,usbEndpoint)){
                                                break;
                                            }
                                        } else if (printData.isPhoto()) {
                                            List<byte[]> DataList = new ArrayList<>();
                                            // An empty byte array skips the item, and so does data
                                            // that BitmapFactory cannot decode.
                                            byte[] bytes = HttpUtils.getData(printData.getPrintData());
                                            if (bytes.length==0){
                                                continue;
                                            }
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                            if (bitmap == null) {
                                                LogUtil.E("print photo is null");
                                                continue;
                                            }
                                            List<Bitmap> parts = new ArrayList<>();
                                            // The image is split with cutBitmap(50, ...). Each
                                            // part becomes a raster command using threshold
                                            // conversion, centre alignment and width 384. All
                                            // chunks are built before any is sent.
                                            parts = BitmapProcess.cutBitmap(50,bitmap);
                                            for (int c = 0;c < parts.size();c++){
                                                byte[] data = DataForSendToPrinterPos58.printRasterBmp(0
                                                        , parts.get(c), BitmapToByteData.BmpType.Threshold
                                                        , BitmapToByteData.AlignType.Center, 384);
                                                DataList.add(data);
                                            }
                                            for (int c = 0; c<DataList.size();c++){
                                                try {
                                                    // A failing chunk is logged, and the remaining
                                                    // chunks are still sent.
                                                    transferPhoto(DataList.get(c),mUsbDeviceConnection,usbEndpoint);
                                                } catch (Exception e) {
                                                    LogUtil.w("transfer fail", e);
                                                }
                                            }
                                            bitmap.recycle();//释放bitmap
                                        } else if (printData.isIs1DBarcode()) {
                                            try {
                                                // The string is rendered as a 350 by 200
                                                // one-dimensional barcode bitmap and sent with the
                                                // same chunking as photos. Any exception while
                                                // building or sending is logged, and the item is
                                                // skipped.
                                                Bitmap bitmap =  BarCodeUtil.CreateOneDCodeAndString(printData.getPrintData(), 350, 200, "");
                                                if (bitmap == null) {
                                                    LogUtil.E("print photo is null");
                                                    continue;
                                                }

                                                List<byte[]> DataList = new ArrayList<>();
                                                List<Bitmap> parts = new ArrayList<>();
                                                parts = BitmapProcess.cutBitmap(50,bitmap);
                                                for (int c = 0;c < parts.size();c++){
                                                    byte[] data = DataForSendToPrinterPos58.printRasterBmp(0
                                                            , parts.get(c), BitmapToByteData.BmpType.Threshold
                                                            , BitmapToByteData.AlignType.Center, 384);
                                                    DataList.add(data);
                                                }
                                                for (int c = 0; c<DataList.size();c++){
                                                    try {
                                                        transferPhoto(DataList.get(c),mUsbDeviceConnection,usbEndpoint);
                                                    } catch (Exception e) {
                                                        LogUtil.w("transfer fail", e);
                                                    }
                                                }
                                                bitmap.recycle();//释放bitmap
                                            } catch (Exception e) {
                                                LogUtil.w("生成一维条码失败", e);

                                            }
                                        } else {
                                            // Plain items are sent as GB18030 text with no added
                                            // line break.
                                            String LableStr = printData.getPrintData();
                                            try {
                                                transfer(LableStr.getBytes(CHARSET),mUsbDeviceConnection,usbEndpoint);
                                            } catch (UnsupportedEncodingException e) {
                                                LogUtil.w("transfer fail", e);
                                            }
                                        }

                                    } else {
                                        // QR items go through PRN_PrintQRCode with size 8.
                                        PRN_PrintQRCode(mUsbDeviceConnection, usbEndpoint,printData.getPrintData(), 8);
                                    }
                                }

                                // If the trailing newlines fail to send, the endpoint loop ends
                                // here and no cut is sent for this device.
                                if(!tabLine(mUsbDeviceConnection,usbEndpoint)){
                                    break;
                                }

                                // ZHIBAICHUAN devices get only the raw cut sequence, while others
                                // also get ESCUtil.PrintCutpaper(0). In both cases, jobs with the
                                // cash box command are not cut.
                                if (DeviceUtil.isZHIBAICHUAN()){
                                    if (!isCashBox) {
                                        cutPaper(mUsbDeviceConnection , usbEndpoint);
                                    }
                                } else {
                                    if (!isCashBox) {
                                        cutPaper(mUsbDeviceConnection , usbEndpoint);
                                        transfer(ESCUtil.PrintCutpaper( 0),  mUsbDeviceConnection, usbEndpoint);
                                    }
                                }
                                // Interface and connection are released per endpoint, so the next
                                // endpoint or device opens its own.
                                mUsbDeviceConnection.releaseInterface(usbInterface);
                                mUsbDeviceConnection.close();
                            }
                        }
                    }
                }

            }
        } else {
            LogUtil.I("No available USB print device");// 没有可供选择的USB打印设备
        }

        // On ZHIBAICHUAN devices, the receiver registration, device snapshot and permission
        // requests are rebuilt after each job.
        if (DeviceUtil.isZHIBAICHUAN()) {
            LogUtil.D("打印完毕初始化");
            init(mContext);
        }
    }

    /**
     * Builds a grey copy: each pixel gets gray = 0.33R + 0.59G + 0.11B. The weights sum to 1.03,
     * so white (255,255,255) gives 262 and is clamped to 255. Alpha is passed to Color.argb, but
     * the RGB_565 target keeps no alpha channel.
     */
    public static Bitmap getBlackWhiteBitmap(Bitmap bitmap) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap myBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        int[] pix = new int[w * h];
        int[] pix1 = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < w * h; i++) {
            int gray = (int) (Color.red(pix[i]) * 0.33
                    + Color.green(pix[i]) * 0.59
                    + Color.blue(pix[i]) * 0.11);
            int alpha = Color.alpha(pix[i]);
            // 让其按比例生成灰度图像
            gray = gray > 255 ? 255 : gray;
            pix1[i] = Color.argb(alpha, gray, gray, gray);
        }
        // 输出结果
        myBitmap.setPixels(pix1, 0, w, 0, 0, w, h);
        return myBitmap;
    }


    /**
     * Sends five commands in a fixed order: model, size, error level, store data and print. Every
     * transfer result is ignored, and the method returns true.
     */
    private boolean PRN_PrintQRCode(UsbDeviceConnection usbDeviceConnection, UsbEndpoint usbEndpoint, String BarCode, int size) {
        byte[] modelCmd = {29, (byte) 40, 107, 4, 0, 49, 65, 49, 0};
        byte[] sizeCmd = {29, (byte) 40, 107, 3, 0, 49, 67, 3};// 大小
        byte[] errorLevelCmd = {29, (byte) 40, 107, 3, 0, 49, 69, 48};//容错率A:7,L:48,M:49,Q:50
        byte[] printCmd = {29, (byte) 40, 107, 3, 0, 49, 81, 48};
        byte[] codeBytes = BarCode.getBytes();
        // Byte 7 of the size command is replaced by the size argument, which is 8 when called from
        // startPrint.
        sizeCmd[7] = (byte) size;
        // The store command is an 8-byte header plus one byte per character. Byte 3 holds 3 plus
        // the length and byte 4 stays 0. For example, "ABC" gives an 11-byte command whose byte 3
        // is 6.
        byte[] storeCmd = new byte[8 + BarCode.length()];
        storeCmd[0] = 29;// 指令
        storeCmd[1] = 40;
        storeCmd[2] = 107;
        storeCmd[3] = (byte) (3 + BarCode.length());// 数据ASCLL长度
        storeCmd[4] = 0;
        storeCmd[5] = 49;
        storeCmd[6] = 80;
        storeCmd[7] = 48;
        for (int index = 0; index < BarCode.length(); index++) {
            storeCmd[index + 8] = codeBytes[index];
        }
        transfer(modelCmd,usbDeviceConnection,usbEndpoint);
        transfer(sizeCmd,usbDeviceConnection,usbEndpoint);
        transfer(errorLevelCmd,usbDeviceConnection,usbEndpoint);
        transfer(storeCmd,usbDeviceConnection,usbEndpoint);
        transfer(printCmd,usbDeviceConnection,usbEndpoint);
        return true;
    }


    /**
     * Lazily creates the single instance without locking. The object does nothing useful until
     * initPrinter supplies a context.
     */
    public static USBPrinter getInstance(){
        if(mInstance == null){
            mInstance = new USBPrinter();
        }
        return  mInstance;
    }

    public static void initPrinter(Context context){
        getInstance().init(context);
    }

    public static void destroyPrinter(){
        getInstance().destroy();
    }

    public List<UsbDevice> getUsbDeviceList(){
        return usbDeviceList;
    }

    /**
     * Unregisters through the previous context before replacing it, so calling init again moves
     * the receiver rather than duplicating it. The permission PendingIntent uses request code 0
     * and no flags.
     */
    private void init(Context context){
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mUsbDeviceReceiver);
            mReceiverRegistered = false;
        }
        mContext = context;
        mUsbManager =(UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        //当用户允许或拒绝使用 USB 设备时，系统将发送一个广播 intent，并使用 PendingIntent 调用该广播接收器
        mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);// 接收USB设备的拔插更新广播
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);//拔出状态
        mContext.registerReceiver(mUsbDeviceReceiver, filter);
        mReceiverRegistered = true;
        // The map is kept for getPermission, and its values are copied into usbDeviceList. Devices
        // without permission are still listed, and a permission request is raised for each of
        // them.
        deviceList = mUsbManager.getDeviceList();
        usbDeviceList = new ArrayList<>();
        for (UsbDevice usbDevice : deviceList.values()) {
            usbDeviceList.add(usbDevice);
            if (!mUsbManager.hasPermission(usbDevice)) { // 判断是否有权限
                LogUtil.D("deviceName"+usbDevice.getDeviceName()+"没有权限");
                mUsbManager.requestPermission(usbDevice, mPermissionIntent);
            }else {
                LogUtil.D("deviceName"+usbDevice.getDeviceName()+"有权限");
            }
        }
    }

    /**
     * Walks the snapshot from the last init rather than querying the manager again, so devices
     * attached since then are not seen.
     */
    private void getPermission(){
        for (UsbDevice usbDevice : deviceList.values()) {
            if (!mUsbManager.hasPermission(usbDevice)) { // 判断是否有权限
                LogUtil.D("deviceName"+usbDevice.getDeviceName()+"没有权限");
                mUsbManager.requestPermission(usbDevice, mPermissionIntent);
            }else {
                LogUtil.D("deviceName"+usbDevice.getDeviceName()+"有权限");
            }
        }
    }

    /**
     * Must follow initPrinter, because it unregisters the receiver without checking
     * mReceiverRegistered. Afterwards mContext and mUsbManager stay null until init runs again.
     */
    private void destroy(){
        mContext.unregisterReceiver(mUsbDeviceReceiver);
        mReceiverRegistered = false;
        if(mUsbDeviceConnection != null){
            mUsbDeviceConnection.close();
            mUsbDeviceConnection = null;
        }
        mContext = null;
        mUsbManager = null;
    }
}
