/*
 * Prints a job on the built-in printer reached through the shared PrinterAPI of
 * SongDdDeviceManager, which cannot take raw command text, so each entry is turned into an API
 * call. Text becomes printString, and photos are fetched with HttpUtils.getData and decoded to a
 * bitmap. 1D barcodes are rendered by BarCodeUtil to a 350x200 bitmap, and a fixed set of command
 * names becomes size, alignment and bold settings. The job ends by feeding three lines.
 */
package com.obberia.cpos.device.songda;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BarCodeUtil;

import java.util.List;

public class SongDaPrinter implements IPrinter {
    @Override
    public void startPrint(List<PrintData> printDataList) throws Exception {
        // When the printer is not connected, it waits one second once and then prints anyway,
        // without checking the connection again.
        if(!SongDdDeviceManager.getInstance().isConnect()){
            LogUtil.I("松达设备 当前打印机还未连接请等待");
            Thread.sleep(1000);
        }
        for (int i = 0; i < printDataList.size(); i++) {
            PrintData printData = printDataList.get(i);
            // Because non-command entries are handled first, the photo and barcode branches are
            // reached only for entries whose isCommand is true.
            if (!printData.isCommand()) {
                SongDdDeviceManager.getInstance().printerAPI.printString( printData.getPrintData());
            } else if (printData.isPhoto()) {//当前是图片信息需要转发成图片
                byte[] bytes = HttpUtils.getData(printDataList.get(i).getPrintData());
                // An empty download is skipped without logging; bytes that do not decode give a
                // null bitmap, which is logged.
                if(bytes.length != 0){
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if(bitmap == null) {
                        LogUtil.E("print photo is null");
                    } else {
                        SongDdDeviceManager.getInstance().printerAPI.printRasterBitmap(bitmap);
                    }
                }
            }else if(printData.isIs1DBarcode()){
                // Barcode errors are caught here, so one bad code does not stop the rest of the
                // job.
                try {
                    Bitmap bitmap = BarCodeUtil.CreateOneDCodeAndString(printData.getPrintData(), 350, 200, "");
                    if(bitmap == null) {
                        LogUtil.E("print photo is null");
                    } else {
                        SongDdDeviceManager.getInstance().printerAPI.printRasterBitmap(bitmap);
                    }
                } catch (Exception e) {
                    LogUtil.w("生成一维条码失败",e);
                }
            } else {
                // Commands not matched below, such as the cash-drawer command, are ignored on this
                // printer.
                String command = printData.getPrintData();//松达不能直接打印指令，这边转换为对应的接口调用
                if (command.contains("GS ! 17")) {
                    SongDdDeviceManager.getInstance().printerAPI.setCharSize(1, 1);
                } else if (command.contains("GS ! 0")) {
                    SongDdDeviceManager.getInstance().printerAPI.setCharSize(0, 0);
                } else if ("ESC a 1".equals(command)) {
                    SongDdDeviceManager.getInstance().printerAPI.setAlignMode(1);
                } else if ("ESC a 0".equals(command)) {
                    SongDdDeviceManager.getInstance().printerAPI.setAlignMode(0);
                } else if ("ESC a 2".equals(command)) {
                    SongDdDeviceManager.getInstance().printerAPI.setAlignMode(2);
                } else if ("ESC E 1".equals(command)) {
                    SongDdDeviceManager.getInstance().printerAPI.setEmphasizedMode(1);
                } else if ("ESC E 0".equals(command)) {
                    SongDdDeviceManager.getInstance().printerAPI.setEmphasizedMode(0);
                }
            }
        }
        SongDdDeviceManager.getInstance().printerAPI.printAndFeedLine(3);//打印进纸三行
    }
}
