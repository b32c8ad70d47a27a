// Stand-in for the Sunmi PrinterX SDK (com.sunmi.printerx).
package com.sunmi.printerx.api;

import com.sunmi.printerx.SdkException;
import com.sunmi.printerx.enums.Command;

public interface LcdApi {

    void config(Command command) throws SdkException;

    void showDigital(String digital) throws SdkException;
}
