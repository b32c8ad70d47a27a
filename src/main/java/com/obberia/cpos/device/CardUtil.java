/*
 * Converts card data between bytes and hex text and posts card-service results back through the
 * app's handler. Card numbers are read as a little-endian four-byte int; the other helpers format,
 * parse or decode hex and keep no state.
 */
package com.obberia.cpos.device;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ICard;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CardUtil {
    public static void uiCallback(final ICard.OnCardSerListener onCardSerListener, final String result, final boolean success) {
        // The listener runs later on the handler from getUIHandler, not on the caller's thread;
        // success only picks onSuccess or onFail, and both get the same result string.
        AppHandler.getUIHandler().post(() -> {
            if (success) {
                onCardSerListener.onSuccess(result);
            } else {
                onCardSerListener.onFail(result);
            }
        });
    }

    /**
     * Example: bytes 78 56 34 12 give 0x12345678, printed as "12345678" in lowercase without
     * leading zeros; a null or short array throws inside the try, so null is returned.
     */
    public static String getCardNoHex(byte[] data) {
        String hexStr = null;
        try {
            return Integer.toHexString(getInt(data, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexStr;
    }

    public static int getInt(byte[] by, int offSet) {
        // Masking with 0xFF keeps negative bytes from sign-extending over the higher bytes;
        // by[offSet] through by[offSet + 3] must exist.
        int b4 = (by[offSet + 3] & 0xFF) << 24;
        int b3 = (by[offSet + 2] & 0xFF) << 16;
        int b2 = (by[offSet + 1] & 0xFF) << 8;
        int b1 = (by[offSet] & 0xFF);
        return b4 | b3 | b2 | b1;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        } else {
            StringBuilder msgs = new StringBuilder();
            byte[] source = bytes;
            int length = bytes.length;

            for (int index = 0; index < length; ++index) {
                byte bt = source[index];
                // The & 15 drops the sign-extended bits of negative bytes, so byte 0xFF gives "FF
                // "; every byte, the last included, is followed by a space.
                msgs.append(bitsToHex(bt >> 4 & 15));
                msgs.append(bitsToHex(bt & 15));
                msgs.append(" ");
            }

            return msgs.toString();
        }
    }

    public static char bitsToHex(int bits) {
        if (bits >= 0 && bits <= 9) {
            return (char) (bits + 48);
        } else {
            return bits >= 10 && bits <= 15 ? (char) (bits + 65 - 10) : '-';
        }
    }

    /**
     * Spaces are skipped only between pairs; an odd digit count throws, fewer pairs than length
     * leave zero bytes at the end, and more pairs overflow the buffer. Example: "0A 1B" with
     * length 2 gives {0x0A, 0x1B}.
     */
    public static byte[] bytesFromHex(String hex, int length) throws Throwable {
        ByteBuffer bytes = ByteBuffer.allocate(length);
        bytes.order(ByteOrder.LITTLE_ENDIAN);
        char[] chars = hex.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                continue;
            }
            i++;
            if (i >= chars.length) {
                throw new Exception("failed to convert hex string.");
            }
            bytes.put((byte) (valueFromHex(chars[i - 1]) * 16 + valueFromHex(chars[i])));
        }
        if (bytes.hasArray()) {
            return bytes.array();
        } else {
            return null;
        }
    }

    public static int valueFromHex(char ch) throws Exception {
        if (ch >= '0' && ch <= '9') {
            return ((int) (ch)) - ((int) ('0'));
        } else if (ch >= 'a' && ch <= 'f') {
            return ((int) (ch)) - ((int) ('a')) + 10;
        } else if (ch >= 'A' && ch <= 'F') {
            return ((int) (ch)) - ((int) ('A')) + 10;
        } else {
            throw new Exception("failed to convert hex.");
        }
    }

    /**
     * Example: "4142" gives "AB"; an odd last character is ignored, a bad pair leaves a zero byte,
     * and on charset failure the input string comes back unchanged.
     */
    public static String toStringHex(String hexString) {
        byte[] baKeyword = new byte[hexString.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        hexString.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            hexString = new String(baKeyword, "ASCII");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return hexString;
    }
}
