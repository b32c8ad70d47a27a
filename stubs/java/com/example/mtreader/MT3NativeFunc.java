// Stands in for the MT3 card reader's native library: no reader is attached, so device calls fail; the hex/ASCII helpers do their work.
package com.example.mtreader;

public class MT3NativeFunc {
    private static final int NO_DEVICE = -1;
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static int opendevicefdpath(String path, int fd) {
        return NO_DEVICE;
    }

    public static int opendevicefd(int fd) {
        return NO_DEVICE;
    }

    public static int closedevice() {
        return NO_DEVICE;
    }

    public static int getsnr(char mode, byte[] data) {
        return NO_DEVICE;
    }

    public static int rfcard(byte[] data) {
        return NO_DEVICE;
    }

    public static int rfauthkey(char mode, char blockAddr, byte[] key) {
        return NO_DEVICE;
    }

    public static int rfread(char blockAddr, byte[] data) {
        return NO_DEVICE;
    }

    public static int devbeep(int dev, int delayTime, int time) {
        return NO_DEVICE;
    }

    /**
     * Writes length bytes of hex as 2 * length ASCII hex digits.
     */
    public static int hex2asc(byte[] hex, byte[] asc, int length) {
        for (int i = 0; i < length; i++) {
            asc[2 * i] = (byte) HEX[(hex[i] >> 4) & 0x0F];
            asc[2 * i + 1] = (byte) HEX[hex[i] & 0x0F];
        }
        return 0;
    }

    /**
     * Reads 2 * length ASCII hex digits into length bytes.
     */
    public static int asc2hex(byte[] asc, byte[] hex, int length) {
        for (int i = 0; i < length; i++) {
            hex[i] = (byte) ((Character.digit(asc[2 * i], 16) << 4) | Character.digit(asc[2 * i + 1], 16));
        }
        return 0;
    }
}
