// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Byte, BCD and hex helpers of the PLU protocol. Multi-byte integers are little-endian (low byte
 * first) unless the name says Hi; BCD numbers keep the lowest two digits in the first byte, BCD
 * strings and LF codes keep the first digits in the first byte.
 */
public class FuncUtils {
    private static final String TAG = "rtplu";

    public static String ByteArrToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data == null) {
            return "";
        }
        for (byte b : data) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString();
    }

    public static void PrintbyteArrToHex(byte[] data) {
        showLog(ByteArrToHex(data), 'i');
    }

    public static void showLog(String msg, char level) {
        switch (level) {
            case 'e':
                Log.e(TAG, msg);
                break;
            case 'w':
                Log.w(TAG, msg);
                break;
            case 'd':
                Log.d(TAG, msg);
                break;
            default:
                Log.i(TAG, msg);
                break;
        }
    }

    public static byte LoByte(long value) {
        return (byte) (value & 0xFF);
    }

    public static byte HiByte(long value) {
        return (byte) ((value >> 8) & 0xFF);
    }

    public static long HiWord(long value) {
        return (value >> 16) & 0xFFFF;
    }

    public static int byte2Int(byte b) {
        return b & 0xFF;
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] int2byte(int value) {
        return intToByteArray(value);
    }

    public static byte[] intToLowByteArray(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] int2byteTwo(int value) {
        return intToLowByteArray(value);
    }

    /**
     * Reads four bytes from offset, high byte first.
     */
    public static int HibyteArrayToInt(byte[] data, int offset) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    public static long calcPackageCount(long count, int perPackage) {
        return (count + perPackage - 1) / perPackage;
    }

    public static byte Bin2ByteBCD(int value) {
        return (byte) (((value / 10 % 10) << 4) | (value % 10));
    }

    public static int byteBCD2bin(byte b) {
        return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
    }

    public static int byteBCDtoBin(byte b) {
        return byteBCD2bin(b);
    }

    public static byte[] bin2Bcd(long value, int digits) {
        byte[] out = new byte[(digits + 1) / 2];
        long v = Math.abs(value);
        for (int i = 0; i < out.length; i++) {
            out[i] = Bin2ByteBCD((int) (v % 100));
            v /= 100;
        }
        return out;
    }

    public static long bcd2bin(byte[] data, int digits) {
        return bcd2bin(data, 0, digits);
    }

    public static long bcd2bin(byte[] data, int offset, int digits) {
        long value = 0;
        for (int i = (digits + 1) / 2 - 1; i >= 0; i--) {
            value = value * 100 + byteBCD2bin(data[offset + i]);
        }
        return value;
    }

    public static byte[] str2Bcd(String digits) {
        String s = digits.length() % 2 == 0 ? digits : "0" + digits;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 10);
            int lo = Character.digit(s.charAt(2 * i + 1), 10);
            out[i] = (byte) (((hi < 0 ? 0 : hi) << 4) | (lo < 0 ? 0 : lo));
        }
        return out;
    }

    public static String bcd2Str(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append((b >> 4) & 0x0F).append(b & 0x0F);
        }
        return sb.toString();
    }

    public static String preFillZero(String value, int len) {
        StringBuilder sb = new StringBuilder(value == null ? "" : value);
        while (sb.length() < len) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    public static byte[] LfcodeToBytes(long lfcode) {
        return str2Bcd(preFillZero(String.valueOf(lfcode), SysConfig.getLfcodeLen()));
    }

    public static long bytestoLfcode(byte[] data) {
        return Long.parseLong(bcd2Str(data));
    }

    public static double long2DValue(long value) {
        return value / Math.pow(10, SysConfig.getDecimalDigits());
    }

    public static long DValue2long(double value) {
        return Math.round(value * Math.pow(10, SysConfig.getDecimalDigits()));
    }

    public static Date combineDateTime(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTime();
    }

    public static String convertByteArrayToStr(byte[] data, int offset, int len) {
        int n = Math.max(0, Math.min(len, data.length - offset));
        return new String(data, offset, n, StandardCharsets.US_ASCII);
    }

    public static void convertStrToByteArray(String str, byte[] dest, int offset) {
        byte[] bytes = str.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, dest, offset, Math.min(bytes.length, dest.length - offset));
    }

    public static void arrayToArrayList(byte[] data, ArrayList<Byte> list) {
        for (byte b : data) {
            list.add(b);
        }
    }

    public static byte[] listToArray(ArrayList<Byte> list) {
        byte[] out = new byte[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    public static boolean isStartWithArray(byte[] head, byte[] data) {
        if (head == null || data == null || data.length < head.length) {
            return false;
        }
        for (int i = 0; i < head.length; i++) {
            if (head[i] != data[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the reply holds no record from offset on: the next 40 bytes (or fewer, up to the
     * end) are all 0xFF.
     */
    public static boolean isCheckBuffEnd(byte[] data, int offset) {
        return isCheckBuffEnd(data, offset, (byte) 0xFF, 40);
    }

    public static boolean isCheckBuffEnd(byte[] data, int offset, byte fill, int len) {
        int end = Math.min(data.length, offset + len);
        if (offset >= end) {
            return true;
        }
        for (int i = offset; i < end; i++) {
            if (data[i] != fill) {
                return false;
            }
        }
        return true;
    }
}
