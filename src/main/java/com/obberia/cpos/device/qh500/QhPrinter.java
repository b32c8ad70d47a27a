/*
 * Prints a list of PrintData entries on a USB receipt printer through the AutoReplyPrint native
 * library. The constructor starts a CtrlTask that keeps trying to open the USB port, once a second
 * for up to 100 tries, and stores the result in printerHandle, which startPrint then reads. A job
 * resets the printer and walks the entries in order. Data entries print as a QR code or as GBK
 * text, and command entries are matched against a fixed set of strings. Every job ends with a
 * paper feed and a half cut.
 */
package com.obberia.cpos.device.qh500;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

import java.util.List;

/**
 * Prints PrintData entries over a USB port that is opened in the background. Jobs sent before the
 * port opens fail with an exception.
 */
public class QhPrinter implements IPrinter {

    /**
     * Pointer.NULL means no port is open. The background open task writes this field and
     * startPrint reads it.
     */
    private Pointer printerHandle=Pointer.NULL;
    /**
     * Counts open attempts. The loop gives up after 100, which is about 100 seconds given the
     * one-second pause.
     */
    private  int openRetryCount;

    public QhPrinter() {
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // Stops as soon as a non-null handle is stored or after the 100th attempt. The
                // pause and the count increment still run once after a successful open.
                while (printerHandle == Pointer.NULL && openRetryCount < 100){
                   // A Pointer.NULL result keeps the loop going for another attempt.
                   printerHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb("VID:0x4B43,PID:0x3538",1);
                   LogUtil.D("调用接口"+openRetryCount);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    openRetryCount ++;
                }

                return null;
            }
        }).exec();
    }




    @Override
    public void startPrint(List<PrintData> printDataList) throws Exception {

        // With no open port the job cannot be printed, so the caller is told by an exception.
        if (printerHandle == Pointer.NULL){
            throw new Exception("Printer port is not open");
        }

        // Resets first, so the job starts from the printer's state after a reset rather than from
        // what the last job left.
        AutoReplyPrint.INSTANCE.CP_Pos_ResetPrinter(printerHandle);
        for (int i = 0; i < printDataList.size(); i++){
          String s =  printDataList.get(i).getPrintData();
          // Data entries are printed. Command entries are only compared against the known strings
          // below.
          if (!printDataList.get(i).isCommand()){
              //开始打印
              if (printDataList.get(i).isQrcode()){
                  //打印二维码
                  AutoReplyPrint.INSTANCE.CP_Pos_PrintQRCodeUseEpsonCmd(printerHandle, 8,1, s);
              }else if (!printDataList.get(i).isPhoto()){

                  // Wraps the text as a wide string for the native GBK text call.
                  WString wString = new WString(s);
                  AutoReplyPrint.INSTANCE.CP_Pos_PrintTextInGBK(printerHandle,wString);
              }


          }else {
              String printData = printDataList.get(i).getPrintData();

              // Only exact string matches act. Any other command string is passed over with no
              // output, and so is a photo data entry.
              if (printData.equals("ESC a 1")) {
                  AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(printerHandle, 1);
              } else if (printData.equals("ESC a 0")) {
                  AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(printerHandle, 0);
              } else if (printData.equals("ESC a 2")) {
                  AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(printerHandle, 2);
              } else if ("GS ! 17".equals(printData)) {
                  // "GS ! 17" maps to text scale (1, 1) and "GS ! 0" maps back to (0, 0).
                  AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(printerHandle, 1, 1);
              } else if ("GS ! 0".equals(printData)) {
                  AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(printerHandle, 0, 0);
              }else if ("ESC P 0 60 240".equals(printData)) {
                  // The numbers in the command text are not parsed. Drawer outputs 0 and 1 are
                  // both kicked with the fixed arguments 100, 100.
                  AutoReplyPrint.INSTANCE.CP_Pos_KickOutDrawer(printerHandle, 0, 100,100);
                  AutoReplyPrint.INSTANCE.CP_Pos_KickOutDrawer(printerHandle, 1, 100,100);
              }
          }
        }
        // Runs after all entries, so each job feeds three lines and then half-cuts once.
        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(printerHandle,3);
        AutoReplyPrint.INSTANCE.CP_Pos_FeedAndHalfCutPaper(printerHandle);


    }
}
