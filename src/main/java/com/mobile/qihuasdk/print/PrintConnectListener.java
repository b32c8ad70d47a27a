package com.mobile.qihuasdk.print;

/**
 * Called from QihuaPrint's Handler, so on the thread that built QihuaPrint.
 */
public interface PrintConnectListener {

    /**
     * The connection is successful
     */
    void connectSuccess();

    /**
     * Printer connection error
     * @param erroCode error code: 102, 103 or 104
     */
    void connectFault(int erroCode);
}
