/*
 * Groups fixed two-digit command code strings with a six-digit DID value.
 */
package com.dorvilin.meter.wifi.constant;

public interface CMDConstant {

    String DEL = "10";
    String SEND = "11";
    String REQ = "01";
    String RECOVER_DID="999999"; //恢复终端参数字段DID

}
