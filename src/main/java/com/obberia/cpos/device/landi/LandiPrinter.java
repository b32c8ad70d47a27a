/*
 * Prints a PrintData list on the Landi built-in printer through the remote interface held by
 * LandiDeviceService. Items are queued one by one as format changes, text, images and QR codes. A
 * newline, a feed and a cut are then queued, and the whole job is started with a result callback.
 * The method waits on a latch until that callback fires or a queuing step throws, so it returns
 * only after the printer has finished or failed.
 */
package com.obberia.cpos.device.landi;

import android.os.Bundle;
import android.os.RemoteException;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.landi.print.service.OnPrintResultListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 联迪内置打印机打印
 */
public class LandiPrinter implements IPrinter {

    /**
     * Blocks the calling thread until the printer reports finish or error, or until a call throws.
     * Printer errors during the job are logged at most and never passed to the caller.
     */
    @Override
    public void startPrint(List<PrintData> printDataList) throws Exception {
        // Throws, without printing, when the service is not bound or reports no printer.
        if (LandiDeviceService.getInstance().landiPrinter == null || !LandiDeviceService.getInstance().landiPrinter.exist()) {
            throw new Exception("Printer is not available");
        }
        // A single count released by onFinish, onError or the catch below; a second countDown once
        // the count is zero has no effect.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            // Alignment is only remembered here and applied to each later text item; the Landi
            // codes used are 0 left, 2 centre and 1 right, so ESC a 1 maps to 2 and ESC a 2 maps
            // to 1.
            int align = 0;
            for (int i = 0; i < printDataList.size(); ++i) {
                PrintData data = printDataList.get(i);
                LogUtil.D("联迪内置打印内容: " + data.getPrintData());
                if (!data.isQrcode()) {
                    if (data.isCommand()) {
                        if (data.getPrintData().contains("GS ! 17")) { //双倍宽高
                            LandiDeviceService.getInstance().landiPrinter.setHzFormat(4, 1);
                            LandiDeviceService.getInstance().landiPrinter.setAscFormat(5, 3);
                        } else if (data.getPrintData().contains("GS ! 0")) { //1倍宽高
                            LandiDeviceService.getInstance().landiPrinter.setHzFormat(0, 1);
                            LandiDeviceService.getInstance().landiPrinter.setAscFormat(0, 3);
                        } else if ("ESC a 1".equals(data.getPrintData())) { //居中
                            align = 2;
                        } else if ("ESC a 0".equals(data.getPrintData())) { //左对齐
                            align = 0;
                        } else if ("ESC a 2".equals(data.getPrintData())) { //右对齐
                            align = 1;
                        } else if ("ESC E 1".equals(data.getPrintData())) { //加粗
                            // Print density stands in for bold: 10 for bold, 5 for normal, and it
                            // stays set until the next ESC E or a QR code, which leaves it at 6.
                            LandiDeviceService.getInstance().landiPrinter.setGray(10);
                        } else if ("ESC E 0".equals(data.getPrintData())) { //禁止加粗
                            LandiDeviceService.getInstance().landiPrinter.setGray(5);
                        } else if("ESC ! 16".equals(data.getPrintData())){  //双倍高
                            LandiDeviceService.getInstance().landiPrinter.setHzFormat(1, 1);
                            LandiDeviceService.getInstance().landiPrinter.setAscFormat(1, 3);
                        }else if("ESC ! 0".equals(data.getPrintData())){  //1倍宽高
                            LandiDeviceService.getInstance().landiPrinter.setHzFormat(0, 1);
                            LandiDeviceService.getInstance().landiPrinter.setAscFormat(0, 3);
                        }
                    } else if (data.isPhoto()) {
                        LandiDeviceService.getInstance().landiPrinter.addImageData(HttpUtils.getData(data.getPrintData()),2);
                    } else {
                        // Newlines are stripped from text, so a lone newline would become empty;
                        // six spaces are sent instead.
                        if(data.getPrintData().equals("\n")){
                            LandiDeviceService.getInstance().landiPrinter.addText("      ", align);
                        }else{
                            LandiDeviceService.getInstance().landiPrinter.addText(data.getPrintData().replace("\n", ""), align);
                        }

                    }
                } else {
                    // QR codes ignore the remembered alignment and always use centre code 2, a 240
                    // height and error correction level 2.
                    LandiDeviceService.getInstance().landiPrinter.setGray(6);
                    Bundle bundle = new Bundle();
                    bundle.putInt("imageHeight", 240);
                    bundle.putInt("align", 2);
                    bundle.putInt("ecLevel", 2);
                    LandiDeviceService.getInstance().landiPrinter.addQrCode(data.getPrintData(), bundle);
                }
            }
            // Queued after all items, so every job ends with a newline, a 30 feed and a paper cut.
            LandiDeviceService.getInstance().landiPrinter.addText("\n",0);
            LandiDeviceService.getInstance().landiPrinter.feedPix(30);
            LandiDeviceService.getInstance().landiPrinter.cutPaper();
            LandiDeviceService.getInstance().landiPrinter.startPrint(new OnPrintResultListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {
                    latch.countDown();
                }

                @Override
                public void onError(final int i) throws RemoteException {
                    latch.countDown();
                }
            });
        } catch (Exception e) {
            // Releases the latch when any queuing call throws, including a null printer after a
            // disconnect mid-loop, so the await below does not block; the error is only printed.
            latch.countDown();
            e.printStackTrace();
        }
        try {
            // An interruption ends the wait early and is only printed.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
