// Stand-in for the Synerel scale/printer SDK (com.synerel).
package com.synerel;

/**
 * CRC-16 as XMODEM uses it: polynomial 0x1021, initial value 0, no reflection.
 */
public class crc16 {

    public static int calc(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
