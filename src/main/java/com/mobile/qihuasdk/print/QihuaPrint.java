/*
 * Connects a USB printer and passes the connection result back to the caller. connectPrinter
 * stores the listener, builds a UsbOperation around the handler and starts auto-connect. The
 * handler turns message code 101 into connectSuccess and codes 102, 103 and 104 into connectFault
 * with that same code. getPrinter reads the printer from the most recent operation.
 */
package com.mobile.qihuasdk.print;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.print.sdk.PrinterInstance;

public class QihuaPrint {
    /**
     * 连接端口的接口类
     */
    private static IPrinterOpertion opertion;

    /**
     * 连接结果的接口
     */
    private PrintConnectListener connectListener;

    public static QihuaPrint qihuaPrint;

    public Context context;

    public QihuaPrint(Context context){
        this.context = context;
    }

    /**
     * Lazily creates one shared instance with double-checked locking; the context given on later
     * calls is ignored, because the first instance is kept.
     */
    public static QihuaPrint getInstance(Context context) {

        if (qihuaPrint == null) {
            synchronized (QihuaPrint.class) {
                if (qihuaPrint == null) {
                    qihuaPrint = new QihuaPrint(context);
                }
            }
        }
        return qihuaPrint;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes other than 101 to 104 are dropped; connectListener is set in connectPrinter
            // before the operation that receives this handler is built.
            switch (msg.what) {
                case 101:
                    connectListener.connectSuccess();
                    break;
                case 102:
                    connectListener.connectFault(102);
                    break;
                case 103:
                    connectListener.connectFault(103);
                    break;
                case 104:
                    connectListener.connectFault(104);
                    break;
            }
        }
    };

    /**
     * 连接端口的函数
     * @param usbDeviceType 连接端口的类型
     * @param connectListener 连接结果的接口
     */
    public void connectPrinter(String usbDeviceType, PrintConnectListener connectListener){
        this.connectListener = connectListener;
        // opertion is static, so each new connect replaces the operation that getPrinter reads for
        // every instance.
        opertion = new UsbOperation(context, mHandler,connectListener);
        opertion.usbAutoConn(usbDeviceType);
    }

    public PrinterInstance getPrinter(){
        // Returns null until connectPrinter has been called at least once.
        return opertion != null ? opertion.getPrinter() : null;
    }

}
