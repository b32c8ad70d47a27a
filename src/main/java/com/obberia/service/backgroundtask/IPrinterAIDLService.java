/*
 * A bound Android service that hands other apps a CPosPrinterManager binder for sending print jobs
 * and querying the receipt printer. Incoming print text is parsed by EscPosParser and passed to
 * PrinterUtil. Paper width and device ID are read straight from PrinterUtil and AppBaseData. The
 * connection query runs as a CtrlTask and answers through the caller's PrinterStatusCallback
 * rather than a return value.
 */
package com.obberia.service.backgroundtask;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obberia.bean.Printer;
import com.obberia.cpos.CPosPrinterManager;
import com.obberia.cpos.PrinterStatusCallback;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.EscPosParser;
import com.obberia.util.PrinterUtil;

/**
 * Description:AIDL后台服务,用于接收外部打印请求
 */

public class IPrinterAIDLService extends Service {

    /**
     * One stub instance is returned for every bind, so all clients share it.
     */
    private final CPosPrinterManager.Stub binder = new CPosPrinterManager.Stub() {
        @Override
        public void startPrint(String printData) {//启动打印
            LogUtil.I("\u63a5\u6536\u5230\u6253\u5370\u5185\u5bb9: startPrint() data\uff1a"+printData);
            // The full incoming data is logged before it is parsed.
            PrinterUtil.startReceivedPrint(EscPosParser.parse(printData, true));
        }

        @Override
        public void isPrinterConnected(PrinterStatusCallback callback) {//检测打印机
            LogUtil.I("\u8bfb\u53d6\u5185\u5bb9: isPrinterConnected() callback != null : " + (callback != null));
            // With a null callback nothing is checked, because there would be no way to reply.
            if (callback != null)
                checkConnect(PrinterUtil.getPrinterForReceived(), callback);
        }

        @Override
        public int getPaperWidth() {//返回打印机纸张宽度
            LogUtil.I("\u8bfb\u53d6\u5185\u5bb9: getPaperWidth()");
            return PrinterUtil.getReceivedPaperWidth();
        }

        @Override
        public String getDeviceId() {//返回设备ID
            LogUtil.I("\u8bfb\u53d6\u5185\u5bb9: getDeviceId()");
            return AppBaseData.getInstance().getDeviceId();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.I("IPrinterAIDLService \u670d\u52a1\u5df2\u521b\u5efa");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.I("IPrinterAIDLService \u670d\u52a1\u5df2\u9500\u6bc1");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 检测打印机是否连接
     */
    private void checkConnect(Printer checkPrinter, final PrinterStatusCallback callback){
        // The task judges the connection only by whether a Printer object is configured. It does
        // not probe the device, so a successful result always carries true.
        CtrlTask<Boolean> checkPrinterTask = new CtrlTask<>(() -> {
            LogUtil.I("start check printer link state");
            if (checkPrinter == null) {
                return CtrlResult.createErrorResult("\u68c0\u67e5\u6253\u5370\u673a\u5f02\u5e38\uff1a\u672a\u68c0\u6d4b\u5230\u6253\u5370\u673a");
            }
            return CtrlResult.createSuccessResult(true);
        }, new CtrlTask.ICtrlResp<Boolean>() {
            @Override
            public void onSuccess(CtrlResult<Boolean> ctrlResult) {
                if (callback != null) {
                    // Exceptions thrown by the callback, such as a RemoteException when the client
                    // process has gone away, are logged and swallowed.
                    try {
                        if (ctrlResult.getData())
                            callback.onSuccess();
                        else
                            callback.onFailure("\u6253\u5370\u673a\u672a\u8fde\u63a5");
                    } catch (Exception e) {
                        LogUtil.I("\u8fd4\u56de\u6253\u5370\u673a\u8fde\u63a5\u72b6\u6001\u51fa\u9519\uff1a\u6253\u5370\u673a\u672a\u8fde\u63a5");
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Boolean> ctrlResult) {
                if (callback != null) {
                    try {
                        // The failure message comes from the error result created in the task,
                        // e.g. when no printer is found.
                        callback.onFailure(ctrlResult.getRespMsg());
                    } catch (Exception e) {
                        LogUtil.I("\u8fd4\u56de\u6253\u5370\u673a\u8fde\u63a5\u72b6\u6001\u51fa\u9519\uff1a" + ctrlResult.getRespMsg());
                    }
                }
            }
        });
        // The outcome is delivered through the ICtrlResp methods above, not returned.
        checkPrinterTask.exec();
    }
}
