/*
 * Contract for sending raw label command bytes, with separate callback interfaces for print and
 * connection outcomes.
 */
package com.obberia.interface_hardware;

public interface ILabelPrinter {
    void startLabelPrint(byte[] cmds) throws Exception;

    //打印监听回调
    interface onPrintCallback{
        void onSuccess();
        //打印失败
        void onFail();
    }

    //连接设备监听
    interface OnConnectCallback{
        void onSuccess();
        void onFail();
    }
}
