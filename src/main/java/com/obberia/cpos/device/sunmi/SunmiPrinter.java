/*
 * Builds one ESC/POS byte stream from a list of PrintData and sends it to the Bluetooth printer
 * that BluetoothUtil finds. Each entry fills one slot: commands map to ESCUtil sequences, QR codes
 * and barcodes are encoded, images are downloaded, widened and rasterised, and text is encoded as
 * GBK. The slots are merged, a feed-and-cut is appended unless a drawer command was seen, and the
 * result is written to the socket; a send IOException closes the socket and is rethrown.
 */
package com.obberia.cpos.device.sunmi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.esc_pos.ESCUtil_USB;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BarCodeUtil;
import com.landicorp.pinpad.BytesUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 商米打印方式
 */
public class SunmiPrinter implements IPrinter {

    @Override
    public void startPrint(List<PrintData> list) throws Exception {
        LogUtil.D("----sunmi print");
        // One slot per entry; unknown commands, the drawer command, undecodable images and failed
        // barcodes leave their slot null.
        byte[][] data = new byte[list.size()][];
        boolean isOpenDrawer = false;
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isCommand()){
                String command = list.get(i).getPrintData();
                if (command.equals("ESC a 1")) {
                    data[i] = ESCUtil.alignCenter();
                }
                if (command.equals("ESC a 0")) {
                    data[i] = ESCUtil.alignLeft();
                }
                if (command.equals("ESC a 2")) {
                    data[i] = ESCUtil.alignRight();
                }
                if("GS ! 17".equals(command)) {
                    data[i] = ESCUtil.fontSizeSetBig(2);
                }
                if("GS ! 0".equals(command)){
                    data[i] = ESCUtil.fontSizeSetSmall();
                }
                if("ESC E 1".equals(command)){
                    data[i] = ESCUtil.boldOn();
                }
                if("ESC E 0".equals(command)){
                    data[i] = ESCUtil.boldOff();
                }
                if("ESC ! 16".equals(command)){
                    data[i] = ESCUtil.heightModeOn();
                }
                if("ESC ! 0".equals(command)){
                    data[i] = ESCUtil.heightModeOff();
                }
                // 开钱箱指令
                if("ESC P 0 60 240".equals(command)){
                     // Only sets the flag: no drawer bytes are added, it just suppresses the final
                     // cut.
                     isOpenDrawer = true;
                }
            } else if (list.get(i).isQrcode()) {
                data[i] = ESCUtil.getPrintQRCode(list.get(i).getPrintData(), 5, 3);
            } else if (list.get(i).isPhoto()) {
                byte[] photo_A = HttpUtils.getData(list.get(i).getPrintData());
                // A download that does not decode is skipped.
                Bitmap bm = BitmapFactory.decodeByteArray(photo_A, 0, photo_A.length);
                if (bm == null) {
                    LogUtil.E("print photo is null");
                    continue;
                }
                //解决图片被截断问题
                bm = scaleImage(bm);
                data[i] = ESCUtil_USB.printBitmap(bm);
            } else if (list.get(i).isIs1DBarcode()) {
                try {
                    Bitmap bitmap = BarCodeUtil.CreateOneDCodeAndString(list.get(i).getPrintData(), 350, 200, "");
                    if (bitmap == null) {
                        LogUtil.E("print photo is null");
                    } else {
                        //解决图片被截断问题
                        bitmap = scaleImage(bitmap);
                        data[i] = ESCUtil_USB.printBitmap(bitmap);
                    }
                } catch (Exception e) {
                    LogUtil.w("生成一维条码失败", e);
                }
            } else {
                try {
                    // Text goes out as GBK bytes; if that encoding is unavailable, break ends the
                    // loop and the entries built so far are still sent.
                    data[i] = list.get(i).getPrintData().getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        byte[] sendData = ESCUtil.byteMerger(data);
        // 可以通过判断是否是自动打开屏蔽切纸，如果是自动打开钱箱就不用切纸了
        if(!isOpenDrawer){
            sendData = BytesUtil.merage(sendData,ESCUtil.feedPaperCutAll());
        }
        // The stream is fully built before Bluetooth is checked; a missing adapter or device shows
        // a toast and returns without an error to the caller.
        BluetoothAdapter btAdapt = BluetoothUtil.getBTAdapter();
        if (btAdapt == null) {
            AppHandler.showUIToast("请打开蓝牙功能");
            return;
        }
        BluetoothDevice blueToothDevice = BluetoothUtil.getDevice(btAdapt);
        if (blueToothDevice == null) {
            AppHandler.showUIToast("请打开蓝牙功能");
            return;
        }
        BluetoothSocket blueToothSocket = null;
        try {
            blueToothSocket = BluetoothUtil.getSocket(blueToothDevice);
            BluetoothUtil.sendData(sendData, blueToothSocket);
        } catch (IOException e) {
            // A send failure closes the socket and is passed on to the caller.
            if (blueToothSocket != null) {
                try {
                    blueToothSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            throw e;
        }
        try {
            // Waits half a second after a successful send before returning.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Widens the bitmap to the next multiple of 8 pixels so each raster row fills whole bytes,
     * keeping the height. Width 350 gives (43 + 1) * 8 = 352; an aligned width of 384 still grows
     * to 392.
     */
    private Bitmap scaleImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //图片需要填充
        int newWidth = (width / 8 + 1) * 8;
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, 1);
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbm;
    }

}
