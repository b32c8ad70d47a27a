// Stand-in for the Sunmi PrinterX SDK (com.sunmi.printerx).
package com.sunmi.printerx;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
