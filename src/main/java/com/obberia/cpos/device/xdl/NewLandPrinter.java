/*
 * Prints a list of text lines and formatting commands on the Newland printer taken from the shared
 * device service. Commands only change a Bundle of font, alignment and zoom settings that applies
 * to every later text line; text lines are queued with the current settings, then the whole job is
 * started and the calling thread waits up to two seconds for it to end. After a finished job the
 * paper is cut unless the list held the command that marks a cash-drawer opening.
 */
package com.obberia.cpos.device.xdl;

import android.os.Bundle;
import android.os.RemoteException;

import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.newland.aidl.printer.AidlPrinter;
import com.newland.aidl.printer.AidlPrinterListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NewLandPrinter implements IPrinter {
    /**
     * Set while the list is walked and read later in onFinish; startPrint is synchronized so one
     * job cannot overwrite another's flag.
     */
    boolean isContainsOpenBox = false;

    @Override
    public synchronized void startPrint(final List<PrintData> printDatas) throws Exception {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AidlPrinter printer = NewLandDeviceService.getInstance().getPrinter();
        // With no connected service the job cannot be printed, so the caller gets an exception.
        if (printer == null) {
            LogUtil.E("newland printer is null");
            throw new Exception("newland printer is null");
        }
        isContainsOpenBox = false;
        // Status 1, 2 and 3 each throw with a message; only 0 prints, and any other value returns
        // without printing and without an error.
        final int status = printer.getStatus();
        if (status == 1) {
            throw new IllegalStateException("打印机缺纸");
        } else if (status == 2) {
            throw new IllegalStateException("打印机温度过高");
        } else if (status == 3) {
            throw new IllegalStateException("打印机忙");
        } else if (status == 0) {
            // Settings carry over between lines: for the items "ESC a 1", "Title", "ESC a 0",
            // "Total", Title is queued centred and Total left-aligned.
            Bundle format = new Bundle();

            format.putString("font", "normal");
            format.putString("align", "left");
            format.putBoolean("linefeed", true);

            for (PrintData data : printDatas) {
                String printData = data.getPrintData();
                LogUtil.D("print data: " + printData);

                // Plain text is queued with the current format; every other item is compared with
                // a fixed set of command strings and ignored if none matches.
                if (!data.isCommand()) {
                    printer.addText(format, printData);
                    continue;
                }
                //放大字号
                if (printData.equals("GS ! 17")) {
                    format.putString("font", "large");
                } else if (printData.equals("GS ! 0")) {
                    format.putString("font", "normal");
                } else if (printData.equals("ESC a 1")) {
                    format.putString("align", "center");
                } else if (printData.equals("ESC a 0")) {
                    format.putString("align", "left");
                } else if (printData.equals("ESC a 2")) {
                    format.putString("align", "right");
                } else if (printData.equals("ESC ! 16")) {
                    format.putInt("zoom", 2);
                } else if (printData.equals("ESC ! 0")) {
                    format.putInt("zoom", 3);
                } else if (printData.equals("ESC P 0 60 240")) {
                    // Nothing is sent to the printer for this command; it only keeps onFinish from
                    // cutting the paper.
                    isContainsOpenBox = true;
                }
            }
            printer.startPrinter(new AidlPrinterListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {
                    if (!isContainsOpenBox) {
                        printer.Papercut();
                    }
                    LogUtil.I("新大陆打印结束");
                    countDownLatch.countDown();
                }

                @Override
                public void onError(int errorCode, String msg) throws RemoteException {
                    LogUtil.I("新大陆打印错误" + "code:" + errorCode + " " + msg);
                    countDownLatch.countDown();
                }
            });
            // The await result is ignored, so a job still running after two seconds returns
            // normally, and errors reported to onError are only logged, never thrown to the
            // caller.
            countDownLatch.await(2000, TimeUnit.MILLISECONDS);
        }
    }//startPrint
}
