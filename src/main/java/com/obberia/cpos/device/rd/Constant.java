/*
 * Gathers the shared integer codes and settings for the devices: connection types, device types,
 * status and message codes, the scale's serial path and baud rate, a settings key, and command-set
 * types.
 */
package com.obberia.cpos.device.rd;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constant {

    /**
     * With SOURCE retention the annotation is dropped at compile time. Its int members are
     * implicitly public static final constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnScaleType {
        int Serial_Port=0;
        int usb_Port=1;
        int Bluetooth_Port=2;

    }


    public final static int DEVTYPE_PRINTER=0;
    public final static int DEVTYPE_SCALE=1;
    

    /**
     * Status codes 1001 to 1004 do not overlap the message code 2001 or the command types 101 and
     * 102.
     */
    public static final int STATUS_PRINTER_CONNECT=1001;
    public static final int STATUS_SCALE_CONNECT=1002;



    public static final int STATUS_PRINTER_DISCONNECT=1003;
    public static final int STATUS_SCALE_DISCONNECT=1004;


    public static final int MSG_SCALE_PARSE = 2001;



    public static final String SCALE_COM_PATH = "/dev/ttysWK3";
    public static final int SCALE_BPS_19200 = 19200;

    /**
     * Unlike the other members, this key is not final.
     */
    public static String CKEY_BaudrateIndex = "baudrateindex";

    public static final int CMD_TYPE_ESC=101;
    public static final int CMD_TYPE_TSC=102;


}
