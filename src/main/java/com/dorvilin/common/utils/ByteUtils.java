/*
 * Converts between hex strings, binary strings, ASCII text and byte arrays, with helpers to
 * reverse byte order, pad fields to a fixed width and pack decimals. Many paths end in convert,
 * which parses hex, reverses the bytes and prints uppercase hex, turning a big-endian number into
 * little-endian order; int2Hex, covert102Hex and long2Hex feed it. toSPF packs a decimal into an
 * int as a value shifted left by three with the low three bits holding the scale;
 * convertBigDecimal reads that form back from little-endian hex. The class keeps no mutable state.
 */
package com.dorvilin.common.utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ByteUtils {
    private static final short UNSIGNED_MAX_VALUE = 255;
    /**
     * Lowercase digits indexed by nibble; toHexString uppercases its result afterwards.
     */
    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public ByteUtils() {
    }

    /**
     * Reads two hex digits per char, so "4142" gives "AB"; an odd-length input throws
     * StringIndexOutOfBoundsException at the last pair.
     */
    public static String hex2Ascii(String asciiHex) {
        StringBuilder sb = new StringBuilder("");

        for (int i = 0; i < asciiHex.length(); i += 2) {
            String str = asciiHex.substring(i, i + 2);
            sb.append((char) Integer.parseInt(str, 16));
        }

        return sb.toString();
    }

    /**
     * Each char is written without padding, so a char below 0x10 yields one digit (newline gives
     * "a"), and the output then only splits back correctly when every char is at least 0x10.
     */
    public static String ascii2Hex(String ascii) {
        char[] chars = ascii.toCharArray();
        StringBuilder hex = new StringBuilder();
        char[] charArray = chars;
        int count = chars.length;

        for (int index = 0; index < count; ++index) {
            char ch = charArray[index];
            hex.append(Integer.toHexString(ch));
        }

        return hex.toString();
    }

    public static String formatMark(String data) {
        // Hex to binary, left-padded to at least 8 bits: "5" gives "00000101". Longer results stay
        // as they are.
        String data2 = Integer.toBinaryString(Integer.parseInt(data, 16));
        int length = data2.length();
        if (length < 8) {
            int blank = 8 - length;
            String tmp = "";

            for (int i = 0; i < blank; ++i) {
                tmp = tmp + "0";
            }

            data2 = tmp + data2;
        }

        return data2;
    }

    /**
     * Like formatMark but pads to size bits; a negative int yields all 32 two's-complement bits.
     */
    public static String ten2two(int ten, int size) {
        String data2 = Integer.toBinaryString(ten);
        int length = data2.length();
        if (length < size) {
            int blank = size - length;
            String tmp = "";

            for (int i = 0; i < blank; ++i) {
                tmp = tmp + "0";
            }

            data2 = tmp + data2;
        }

        return data2;
    }

    /**
     * Walks source from its end, prepending chars, and inserts replace before the last index
     * characters: "12345" with index 2 gives "123" + replace + "45". Index 0 appends replace; an
     * index equal to or above the length inserts nothing.
     */
    public static String inserE(String source, int index, String replace) {
        String str = "";

        int i;
        for (i = source.length(); i > 0; --i) {
            if (source.length() - i == index) {
                str = replace + str;
            }

            String c = source.charAt(i - 1) + "";
            str = c + str;
        }
        return str;
    }

    /**
     * Same 8-bit padding as formatMark, then reversed so the lowest bit comes first: "01" gives
     * "10000000".
     */
    public static String formatData(String data) {
        String data2 = Integer.toBinaryString(Integer.parseInt(data, 16));
        int length = data2.length();
        if (length < 8) {
            int blank = 8 - length;
            String tmp = "";

            for (int i = 0; i < blank; ++i) {
                tmp = tmp + "0";
            }

            data2 = tmp + data2;
        }

        StringBuffer sb = new StringBuffer(data2);
        return sb.reverse().toString();
    }

    /**
     * Odd length throws NumberFormatException before any parsing, and each pair is read high
     * nibble first, so "1a" gives 26. A bad digit throws from fromHexDigit.
     */
    public static byte[] fromHexAscii(String text) throws NumberFormatException {
        try {
            int len = text.length();
            if (len % 2 != 0) {
                throw new NumberFormatException("Hex ascii must be exactly two digits per byte.");
            } else {
                byte[] bytes = new byte[len / 2];
                StringReader reader = new StringReader(text);

                for (int i = 0; i < bytes.length; ++i) {
                    bytes[i] = (byte) (fromHexDigit(reader.read()) * 16 + fromHexDigit(reader.read()));
                }

                return bytes;
            }
        } catch (IOException e) {
            throw new InternalError("IOException reading from StringReader?!?!");
        }
    }

    /**
     * Ensures at least two digits; 0 maps to "00".
     */
    public static String toBinary(int ten) {
        // Only pads to two digits: 2 gives "10", 5 gives "101".
        String binary = Integer.toBinaryString(ten);
        if (binary.length() < 2) {
            binary = "0" + binary;
        }

        return binary;
    }

    /**
     * ASCII ranges 48–57, 65–70 and 97–102 are '0'–'9', 'A'–'F' and 'a'–'f'.
     */
    private static int fromHexDigit(int ch) throws NumberFormatException {
        if (ch >= 48 && ch < 58) {
            return ch - 48;
        } else if (ch >= 65 && ch < 71) {
            return ch - 65 + 10;
        } else if (ch >= 97 && ch < 103) {
            return ch - 97 + 10;
        } else {
            throw new NumberFormatException("'" + (char) ch + "' is not a valid hexadecimal digit.");
        }
    }

    /**
     * Decimal string to little-endian hex: "4660" is 0x1234, which becomes "1234" and then "3412".
     */
    public static String covert102Hex(String value) {
        Integer intData = Integer.parseInt(value);
        String hex = Integer.toHexString(intData);
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }

        return convert(hex);
    }

    public static String convert(String hexStr) {
        // Reverses byte order; the output uses uppercase letters, so "0a0b" gives "0B0A".
        return toHexAscii(reverse(fromHexAscii(hexStr)));
    }

    public static String toHexAscii(byte[] bytes) {
        int len = bytes.length;
        StringWriter ret = new StringWriter(len * 2);

        for (int i = 0; i < len; ++i) {
            addHexAscii(bytes[i], ret);
        }

        return ret.toString();
    }

    public static String toHexAscii(byte b) {
        StringWriter ret = new StringWriter(2);
        addHexAscii(b, ret);
        return ret.toString();
    }

    private static void addHexAscii(byte b, StringWriter to) {
        // The byte is made unsigned (0–255) and split into high and low nibble.
        short s = toUnsigned(b);
        int digit1 = s / 16;
        int digit2 = s % 16;
        to.write(toHexDigit(digit1));
        to.write(toHexDigit(digit2));
    }

    private static char toHexDigit(int i) {
        return i <= 9 ? (char) (i + 48) : (char) (i + 65 - 10);
    }

    private static short toUnsigned(byte b) {
        int i = b;
        // Adds 256 to negatives, so -1 becomes 255.
        return (short) (i < 0 ? i + 256 : i);
    }

    /**
     * Builds a new array; the input is left unchanged.
     */
    public static byte[] reverse(byte[] Bytes) {
        byte[] newBytes = new byte[Bytes.length];

        for (int i = 0; i < newBytes.length; ++i) {
            newBytes[i] = Bytes[Bytes.length - 1 - i];
        }

        return newBytes;
    }

    public static int[] reverse(int[] Bytes) {
        int[] newBytes = new int[Bytes.length];

        for (int i = 0; i < newBytes.length; ++i) {
            newBytes[i] = Bytes[Bytes.length - 1 - i];
        }

        return newBytes;
    }

    /**
     * bytelen counts hex digits: the value is left-padded to that width, or cut to its leading
     * digits if longer, then byte-reversed. 0x1234 with 6 gives "001234" and then "341200"; an odd
     * bytelen makes fromHexAscii throw.
     */
    public static String int2HexWithPush(int dataInt, int bytelen) {
        String data = Integer.toHexString(dataInt);
        int count = data.length();
        if (count < bytelen) {
            for (int i = 0; i < bytelen - count; ++i) {
                data = "0" + data;
            }
        } else {
            data = data.substring(0, bytelen);
        }

        return convert(data);
    }

    public static String int2Hex(int dataInt) {
        // A negative int yields all 8 hex digits.
        String data = Integer.toHexString(dataInt);
        if (data.length() % 2 != 0) {
            data = "0" + data;
        }

        return convert(data);
    }

    /**
     * Binary string to lowercase even-length hex with no byte reversal: "1010" gives "0a".
     */
    public static String dataFormat(String data) {
        data = Integer.toHexString(Integer.parseInt(data, 2));
        if (data.length() % 2 != 0) {
            data = "0" + data;
        }

        return data;
    }

    public static String string2HexUTF8(String param) {
        return string2HexString(param, "UTF-8");
    }

    public static String string2HexString(String param, String code) {
        try {
            byte[] ret = param.getBytes(code);
            return bytes2HexString(ret);
        } catch (Exception e) {
            return "";
        }
    }

    public static String bytes2HexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < b.length; ++i) {
            // For a byte, %02X prints the unsigned value, so -1 gives "FF".
            buffer.append(String.format("%02X", b[i]));
        }

        return buffer.toString();
    }

    public static String toHexString(byte[] buf) {
        String result = "";

        for (int i = 0; i < buf.length; ++i) {
            // >>> promotes the byte to a sign-extended int, and & 15 keeps just the high nibble.
            result = result + HEX_CHARS[buf[i] >>> 4 & 15];
            result = result + HEX_CHARS[buf[i] & 15];
        }

        return result.toUpperCase();
    }

    /**
     * Compares key only with two-char pairs aligned on even offsets and returns the char offset:
     * "0A1B2C" with "2C" gives 4. A trailing odd char is ignored.
     */
    public static int indexOf(String param, String key) {
        char[] chars = param.toCharArray();
        int len = param.length() / 2;

        for (int i = 0; i < len; ++i) {
            int j = i * 2;
            String next = String.valueOf(chars[j]) + String.valueOf(chars[j + 1]);
            if (next.equals(key)) {
                return j;
            }
        }

        return -1;
    }

    public static BigDecimal convertBigDecimal(String param) {
        String convert = convert(param);
        // The reversed hex is read as an unsigned 32-bit pattern; more than eight digits throws
        // NumberFormatException.
        int dataInt = Integer.parseUnsignedInt(convert, 16);
        // The arithmetic shift gives the unscaled value and the low three bits the scale:
        // "79000000" becomes 0x79 = 121, so 15 at scale 1 = 1.5, matching toSPF(1.5).
        BigDecimal decimal = BigDecimal.valueOf((long) (dataInt >> 3), dataInt & 7);
        return decimal;
    }

    public static Date convertTime(String param) {
        String convert = convert(param);
        // Little-endian seconds plus a fixed offset of 946656000 seconds, then converted to
        // milliseconds for Date.
        long time = Long.parseLong(convert, 16);
        long currTime = time + 946656000L;
        return new Date(currTime * 1000L);
    }

    public static int toSPF(BigDecimal val) {
        // Scales to seven decimal places; adding 0.5 before longValue truncation rounds half up
        // for non-negative values.
        long unitVal = val.multiply(new BigDecimal(10000000)).add(new BigDecimal(0.5D)).longValue();

        int index;
        // Each pass lowers the scale index: a trailing zero is stripped while the value fits the
        // signed 29-bit range [-2^28, 2^28), otherwise one digit is rounded off. 1.5 goes from
        // 15000000 at index 7 down to 15 at index 1.
        for (index = 7; index != 0; ) {
            if (unitVal < 268435456L && unitVal >= -268435456L) {
                if (unitVal % 10L != 0L) {
                    break;
                }

                --index;
                unitVal = unitVal / 10L;
            } else {
                if (unitVal > 0L) {
                    unitVal = (unitVal + 5L) / 10L;
                } else {
                    unitVal = (unitVal - 5L) / 10L;
                }

                --index;
            }
        }

        // At index 0 no digit is left to drop, so the value is clamped into the 29-bit range.
        if (index == 0) {
            if (unitVal >= 268435456L) {
                unitVal = 268435455L;
            } else if (unitVal < -268435456L) {
                unitVal = -268435456L;
            }
        }

        // The value sits above the three index bits: 15 at index 1 packs to 121.
        return (int) (unitVal << 3 | (long) index);
    }

    /**
     * Skips anything that is not a hex digit after uppercasing, so "AB:CD" gives {0xAB, 0xCD}.
     */
    public static byte[] fromHexString(String s) {
        int K = 0;
        char[] cc = s.toUpperCase().toCharArray();

        int i;
        for (i = 0; i < cc.length; ++i) {
            if (cc[i] >= 48 && cc[i] <= 57 || cc[i] >= 65 && cc[i] <= 70) {
                ++K;
            }
        }

        byte[] data = new byte[K + 1 >> 1];
        // With an odd digit count K starts at 1, so the first digit fills only the low nibble of
        // byte 0: "ABC" gives {0x0A, 0xBC}.
        K = K & 1;

        for (i = 0; i < cc.length; ++i) {
            if (cc[i] >= 48 && cc[i] <= 57) {
                int index = K >> 1;
                // Shifts the earlier nibble up before the next digit is ORed into the low four
                // bits.
                data[index] = (byte) (data[index] << 4);
                data[K >> 1] = (byte) (data[K >> 1] | cc[i] - 48);
                ++K;
            } else if (cc[i] >= 65 && cc[i] <= 70) {
                int index = K >> 1;
                data[index] = (byte) (data[index] << 4);
                data[K >> 1] = (byte) (data[K >> 1] | cc[i] - 65 + 10);
                ++K;
            }
        }

        return data;
    }

    /**
     * Concatenates into a new array, byte_1 first.
     */
    public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
        byte[] byte_3 = new byte[byte_1.length + byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
        return byte_3;
    }

    public static int[] byteMerger(int[] byte_1, int[] byte_2) {
        int[] byte_3 = new int[byte_1.length + byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
        return byte_3;
    }

    public static String convertHex(String param) {
        // Like convert but through the lenient fromHexString, which ignores non-hex chars.
        return toHexAscii(reverse(fromHexString(param)));
    }

    public static String completeBytes(Integer l, int len) {
        // len is in bytes, so it is doubled into hex digits: 0x1234 with 4 gives "34120000".
        return completeBytes(Integer.toHexString(l), len * 2).toUpperCase();
    }

    public static String completeBytes(String param, int len) {
        // An odd-length param gets a leading zero, then its bytes are reversed and printed in
        // uppercase hex.
        String convert = toHexString(reverse(fromHexString(param.length() % 2 == 0 ? param : "0" + param)));
        int length = convert.length();
        // Longer results are cut to len chars and shorter ones padded with '0' on the right:
        // "1234" with 6 gives "341200".
        if (len < length) {
            return convert.substring(0, len);
        } else {
            for (int i = 0; i < len - length; ++i) {
                convert = convert + "0";
            }

            return convert;
        }
    }

    public static final LocalDateTime getStartTime() {
        // Returns a fresh zone-less LocalDateTime at midnight on 2000-01-01 on each call.
        return LocalDateTime.of(2000, 1, 1, 0, 0, 0, 0);
    }

    public static String appendFill(String bytes) {
        // Counts whole bytes (two chars each) and pads to a multiple of 16 bytes, the first pad
        // byte "F0" and the rest "00": 10 bytes gain "F0" and five "00".
        int remainder = bytes.length() / 2;
        remainder %= 16;
        if (remainder == 0) {
            return bytes;
        } else {
            int surplus = 16 - remainder;
            if (surplus != 0) {
                for (int i = 0; i < surplus; ++i) {
                    if (i == 0) {
                        bytes = bytes + "F0";
                    } else {
                        bytes = bytes + "00";
                    }
                }
            }

            return bytes;
        }
    }

    public static String appendFill(String source, int length) {
        // Null or blank yields ""; otherwise the string is cut to its first length chars or
        // left-padded with '0'.
        if (StringUtils.isBlank(source)) {
            return "";
        } else if (source.length() >= length) {
            return source.substring(0, length);
        } else {
            int lengths = length - source.length();

            for (int i = 0; i < lengths; ++i) {
                source = "0" + source;
            }

            return source;
        }
    }

    /**
     * Works in base 256, most significant byte first: 300 with length 2 gives {1, 44}. Bytes
     * that do not fit in length are dropped.
     */
    public static byte[] intToBytes(int value, int length) {
        byte[] src = new byte[length];

        for (int i = src.length - 1; i >= 0; --i) {
            // Java's remainder keeps the sign, so -1 with length 2 gives {0, -1} rather than {-1,
            // -1}.
            src[i] = (byte) (value % 256);
            value /= 256;
        }

        return src;
    }

    public static byte[] intToBytes(int value) {
        // A single byte keeps only the lowest base-256 digit of the value.
        return intToBytes(value, 1);
    }

    public static int bytesToInt(byte[] bytes) {
        // Each partial sum is cast from double to int, which saturates, so four 0xFF bytes give
        // Integer.MAX_VALUE, not -1.
        int addr = 0;

        for (int i = bytes.length - 1; i >= 0; --i) {
            // Reads each byte as unsigned, in base 256, through double arithmetic: {1, 44} gives
            // 300.
            addr = (int) ((double) addr + (double) toUnsigned(bytes[i]) * Math.pow(256.0D, (double) (bytes.length - i - 1)));
        }

        return addr;
    }

    public static String parseByte2HexStr(byte[] b) {
        StringBuffer hexString = new StringBuffer();

        for (int i = 0; i < b.length; ++i) {
            // The mask keeps the byte unsigned, and a single digit gets a leading zero, so the
            // output matches bytes2HexString.
            String hex = Integer.toHexString(b[i] & 255);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }

            hexString.append(hex.toUpperCase());
        }

        return hexString.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        // Empty input returns null; with an odd length the last char is ignored, and a non-hex
        // char throws NumberFormatException.
        if (hexStr.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hexStr.length() / 2];

            for (int i = 0; i < hexStr.length() / 2; ++i) {
                int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }

            return result;
        }
    }

    public static String long2Hex(long dataInt) {
        // Same as int2Hex for a long; a negative value yields all 16 digits before the byte
        // reversal.
        String data = Long.toHexString(dataInt);
        if (data.length() % 2 != 0) {
            data = "0" + data;
        }

        return convert(data);
    }

}
