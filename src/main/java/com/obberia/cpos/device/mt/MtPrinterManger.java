/*
 * Adapts a vendor print service to the app's printer interface. Construction connects to the
 * service on a background task, and startPrint later turns a list of PrintData into text and
 * layout calls on that service. The service reference and one shared MtPrintResult are both set
 * inside that task, so a print request made before the task runs does nothing. The service
 * callbacks have empty bodies.
 */
package com.obberia.cpos.device.mt;

import android.content.Context;

import com.obberia.bean.PrintData;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.mt.retail.platform.printer.MtPrintResult;
import com.mt.retail.printapi.IMtPrintView;
import com.mt.retail.printapi.MtPrintApi;

import java.util.ArrayList;
import java.util.List;

public class MtPrinterManger implements IMtPrintView, IPrinter {

    /**
     * Null until the background task in init runs; startPrint checks it to decide whether to print
     * at all.
     */
    private MtPrintApi mMtPrintService;

    /**
     * One result object is passed to every print call; this class never reads its contents.
     */
    private MtPrintResult result;

    private Context context;

    public MtPrinterManger(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // The connect work runs through CtrlTask rather than in the constructor body, so the
        // constructor returns before the service exists.
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                result = new MtPrintResult();
                mMtPrintService = MtPrintApi.getInstance();
                mMtPrintService.connectToService(context, MtPrinterManger.this);
                return null;
            }
        }).exec();
    }

    @Override
    public void onMtPrintServiceConnected() {

    }

    @Override
    public void onMtPrintServiceDisconnected() {

    }

    @Override
    public void onPrinterListChanged(ArrayList<String> arrayList) {

    }

    @Override
    public void onPlugEvent(String s, int i) {

    }

    @Override
    public void onPrintFinished(int i) {

    }

    @Override
    public void onFeedPaperFinished(int i) {

    }

    @Override
    public void startPrint(List<PrintData> listData) throws Exception {
        if (mMtPrintService == null) {
            return;
        }
        try {
            String printContent;
            for (int i = 0; i < listData.size(); i++) {
                printContent = listData.get(i).getPrintData();

                if (!listData.get(i).isCommand()) {
                    // QR codes and photos are not printed here
                    if (!listData.get(i).isQrcode() && !listData.get(i).isPhoto()) {
                        // Line breaks are stripped from each text item before it is sent, so
                        // "Total\n" prints as "Total".
                        mMtPrintService.printText(printContent.replace("\n", ""), result);
                    }
                } else {
                    printContent = listData.get(i).getPrintData();
                    // Command items are matched by exact string, and any command not listed here
                    // is ignored. Left alignment also sets a left margin of 25.
                    if (printContent.equals("ESC a 1")) {
                        mMtPrintService.setDefaultAlignment(1, result);
                    } else if (printContent.equals("ESC a 0")) {
                        mMtPrintService.setDefaultAlignment(0, result);
                        mMtPrintService.setLeftMargin(25, result);
                    } else if (printContent.equals("ESC a 2")) {
                        mMtPrintService.setDefaultAlignment(2, result);
                    } else if ("GS ! 17".equals(printContent)) {
                        mMtPrintService.setDefaultFontSize(54, result);
                    } else if ("GS ! 0".equals(printContent)) {
                        mMtPrintService.setDefaultFontSize(30, result);
                    } else if ("ESC P 0 60 240".equals(printContent)) {
                        // This command is not sent to the printer; it goes to the weighing manager
                        // instead.
                        WeighterManager.getManager().openUANBox();
                    }
                }
            }
            // After all items, three blank lines are fed and then the paper is cut, even when the
            // list is empty.
            mMtPrintService.printBlankLine(3, result);
            mMtPrintService.cutPaper(80, result);
        } catch (Exception e) {
            // Exceptions raised while printing are logged here and not rethrown, so callers do not
            // receive them from this path.
            LogUtil.w("MtPrinterManger 打印出错：", e);
        }
    }

}
