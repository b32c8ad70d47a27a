/*
 * Converts between hex text, byte arrays, binary digit strings and numbers for a format where
 * multi-byte values are stored least-significant byte first. Many helpers go through convert,
 * which parses hex pairs with fromHexAscii, reverses the bytes and re-encodes them as uppercase
 * hex with toHexAscii, so "0102" becomes "0201". Decoders such as convertBigDecimal and
 * convertTime apply that reversal before parsing, and encoders such as int2Hex and int2HexWithPush
 * apply it after formatting. toSPF and convertBigDecimal are a matched pair that pack a decimal
 * into an int with a 3-bit scale. No mutable state is shared; the only fields are constant tables.
 */
package com.dorvilin.meter.utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ByteUtils {
    /**
     * UNSIGNED_MAX_VALUE + 1, that is 256, is the radix used by intToBytes and bytesToInt.
     */
    private static final short UNSIGNED_MAX_VALUE = 255;
    /**
     * Lowercase digits indexed by a nibble value; toHexString uppercases its result afterwards.
     */
    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public ByteUtils() {
    }

    /**
     * 16进制字符串转换成字符组成的String
     */
    public static String hex2Ascii(String strHex) {
        StringBuilder sb = new StringBuilder("");
        // Two characters are consumed per step, so an odd-length input makes substring throw on
        // the last pair. Each pair becomes one char from 0 to 255, e.g. "4142" gives "AB".
        for (int i = 0; i < strHex.length(); i += 2) {
            // 将每2位16进制整数组装成一个字节
            sb.append((char) Integer.parseInt(strHex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /**
     * ASCII码转16进制
     *
     * @param src 字符串
     * @return
     */
    public static String ascii2Hex(String src) {
        char[] chs = src.toCharArray();
        StringBuilder sb = new StringBuilder();
        // Each char is widened to its code and printed without padding, so codes below 0x10 give a
        // single digit, e.g. "AB" gives "4142".
        for (int ch : chs) {
            sb.append(Integer.toHexString(ch));
        }
        return sb.toString();
    }

    /**
     * 16进制字符串转二进制字符串，不足8位高位补0。
     */
    public static String formatMark(String value) {
        // The whole string is parsed as one int. Output is padded to at least 8 digits but never
        // shortened, e.g. "5" gives "00000101" and "1FF" gives "111111111".
        String data = Integer.toBinaryString(Integer.parseInt(value, 16));
        int len = data.length();
        String zero = "";
        if (len < 8) {
            int need = 8 - len;
            for (int i = 0; i < need; i++) {
                zero += "0";
            }
            data = zero + data;
        }
        return data;
    }

    /**
     * 把10进制转换成2进制，不足digit位高位补0
     */
    public static String ten2two(int value, int digit) {
        //高位补全
        String byteStr = Integer.toBinaryString(value);
        int len = byteStr.length();
        String zero = "";
        // Longer results are returned whole, and a negative value yields all 32 two's-complement
        // digits, e.g. ten2two(5, 4) gives "0101".
        if (len < digit) {
            int zeroLen = digit - len;
            for (int k = 0; k < zeroLen; k++) {
                zero += "0";
            }
            byteStr = zero + byteStr;
        }
        return byteStr;
    }

    /*
     *在倒数第index个字符之前插入n
     */
    public static String inserE(String str, int index, String n) {
        // Copies characters from the end backwards and prepends n once index characters have been
        // copied, e.g. inserE("12345", 2, ".") gives "123.45". With index 0, n is appended at the
        // end; with index at or above the length, n is never inserted.
        int i = str.length();
        String temp = "";
        while (i > 0) {
            if (str.length() - i == index) {
                temp = n + temp;
            }
            temp = str.charAt(i - 1) + temp;
            i--;
        }
        return temp;
    }

    /**
     * 16进制转8位二进制后倒序输出
     */
    public static String formatData(String hex) {
        // Same padding as formatMark, then reversed so the lowest bit comes first, e.g. "01" gives
        // "10000000".
        String data = Integer.toBinaryString(Integer.parseInt(hex, 16));
        int len = data.length();
        String zero = "";
        if (len < 8) {
            int need = 8 - len;
            for (int i = 0; i < need; i++) {
                zero += "0";
            }
            data = zero + data;
        }
        return new StringBuffer(data).reverse().toString();

    }

    /**
     * Odd lengths are rejected before any reading, so each read below always finds a character;
     * the IOException catch only satisfies StringReader.read's checked signature.
     */
    public static byte[] fromHexAscii(String hexAscii) throws NumberFormatException {
        try {
            int length = hexAscii.length();
            if (length % 2 != 0) {
                throw new NumberFormatException("Hex ascii must be exactly two digits per byte.");
            } else {
                byte[] bytes = new byte[length / 2];
                StringReader reader = new StringReader(hexAscii);

                for (int i = 0; i < bytes.length; ++i) {
                    int high = fromHexDigit(reader.read());
                    int low = fromHexDigit(reader.read());
                    // 16 * high + low is 0 to 255, and the byte cast wraps 128 and above to
                    // negatives, e.g. "FF" gives -1.
                    bytes[i] = (byte) (16 * high + low);
                }

                return bytes;
            }
        } catch (IOException e) {
            throw new InternalError("IOException reading from StringReader?!?!");
        }
    }

    /**
     * Pads to at least two digits only, e.g. 1 gives "01" and 5 gives "101".
     */
    public static String toBinary(int v) {
        String var = Integer.toBinaryString(v);
        if (var.length() < 2) {
            var = "0" + var;
        }
        return var;
    }

    /**
     * Maps the character codes of '0'-'9', 'A'-'F' and 'a'-'f' to 0-15; any other code throws
     * NumberFormatException.
     */
    private static int fromHexDigit(int digit) throws NumberFormatException {
        if (digit >= 48 && digit < 58) {
            return digit - 48;
        } else if (digit >= 65 && digit < 71) {
            return digit - 55;
        } else if (digit >= 97 && digit < 103) {
            return digit - 97 + 10;
        } else {
            throw new NumberFormatException("'" + (char) digit + "' is not a valid hexadecimal digit.");
        }
    }


    /**
     * 10进制转16进制（字节倒序）
     */
    public static String covert102Hex(String hexValue) {
        // Decimal text is formatted as hex, padded to an even length, then byte-reversed, e.g.
        // "258" gives "102", then "0102", then "0201".
        String data = Integer.toHexString(Integer.valueOf(Integer.parseInt(hexValue)));
        return ByteUtils.convert(data.length() % 2 != 0 ? "0" + data : data);
    }

    /**
     * 协议解析转换
     */
    public static String convert(String html) {
        // Odd-length or non-hex input throws NumberFormatException; an empty string gives an empty
        // string.
        return ByteUtils.toHexAscii(ByteUtils.reverse(ByteUtils.fromHexAscii(html)));
    }

    public static String toHexAscii(byte[] bytes) {
        int length = bytes.length;
        StringWriter writer = new StringWriter(length * 2);

        for (int i = 0; i < length; ++i) {
            addHexAscii(bytes[i], writer);
        }

        return writer.toString();
    }

    public static String toHexAscii(byte b) {
        StringWriter writer = new StringWriter(2);
        addHexAscii(b, writer);
        return writer.toString();
    }

    private static void addHexAscii(byte b, StringWriter writer) {
        short unsigned = toUnsigned(b);
        // toUnsigned maps a negative byte to 128-255 first, e.g. -1 becomes 255, giving high 15
        // and low 15, written as "FF".
        int high = unsigned / 16;
        int low = unsigned % 16;
        writer.write(toHexDigit(high));
        writer.write(toHexDigit(low));
    }

    /**
     * Returns a new array and leaves the input unchanged.
     */
    public static byte[] reverse(byte[] bytes) {
        int length = bytes.length;
        byte[] reversed = new byte[length];

        for (int i = 0; i < length; ++i) {
            reversed[i] = bytes[length - 1 - i];
        }

        return reversed;
    }

    /**
     * 数组翻转
     */
    public static int[] reverse(int[] values) {
        int length = values.length;
        int[] reversed = new int[length];

        for (int i = 0; i < length; ++i) {
            reversed[i] = values[length - 1 - i];
        }

        return reversed;
    }


    /**
     * int转16进制，高位补0或截断至defaultHex位后字节倒序
     * v  数值
     * defaultHex  默认补充长度
     */
    public static String int2HexWithPush(int v, int defaultHex) {
        // Pads with leading zeros to defaultHex digits, or keeps only the first defaultHex digits,
        // dropping the low-order ones. For example, (0x1A, 4) gives "001a" and then "1A00", while
        // (0x12345, 4) gives "1234" and then "3412". An odd defaultHex makes convert throw.
        String hex = Integer.toHexString(v);
        int hexLength = hex.length();
        if (hexLength < defaultHex) {
            for (int i = 0; i < defaultHex - hexLength; i++) {
                hex = "0" + hex;
            }
        } else {
            hex = hex.substring(0, defaultHex);
        }
        return convert(hex);
    }

    public static String int2Hex(int v) {
        // Pads to whole bytes and then reverses them, e.g. 0x1234 gives "3412" and 5 gives "05".
        String data = Integer.toHexString(v);
        return ByteUtils.convert(data.length() % 2 != 0 ? "0" + data : data);
    }

    public static String dataFormat(String data) {
        // Parses binary digits and returns lowercase hex padded to an even length, e.g. "1010"
        // gives "0a".
        String hex = Integer.toHexString(Integer.parseInt(data, 2));
        hex = hex.length() % 2 != 0 ? "0" + hex : hex;
        return hex;
    }

    /**
     * string 转Hex，UTF-8
     *
     * @param source
     * @return
     */
    public static String string2HexUTF8(String source) {
        return string2HexString(source, "UTF-8");
    }

    /**
     * string 按指定字符集转Hex，失败返回空串
     *
     * @param source
     * @param charsetName
     * @return String
     */
    public static String string2HexString(String source, String charsetName) {
        String result = null;
        try {
            byte[] bytes = source.getBytes(charsetName);
            result = bytes2HexString(bytes);
        } catch (Exception e) {
            // Any exception, including an unknown charset or a null source, gives "" rather than
            // null.
            result = "";
        }
        return result;
    }

    /**
     * 字节数组转大写16进制字符串
     *
     * @param bytes
     * @return String
     */
    public static String bytes2HexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // %02X formats a negative byte as its unsigned value, so -1 gives "FF".
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] src) {
        String result = "";
        for (int i = 0; i < src.length; i++) {
            // >>> first promotes the byte to a sign-extended int, and & 0x0f then keeps only the
            // original high nibble, e.g. 0xAB gives 'a' then 'b'.
            result += (char) (HEX_CHARS[(src[i] >>> 4) & 0x0f]); /*保留最后四位*/
            result += (char) (HEX_CHARS[src[i] & 0x0f]);
        }
        return result.toUpperCase();
    }

    /**
     * 按字节（两个字符）查找type的位置，未找到返回-1
     *
     * @param str
     * @return int
     */
    public static int indexOf(String str, String type) {
        char[] hexValue = str.toCharArray();
        // Only even offsets are compared, so a pair straddling two bytes is not matched. The
        // result is a character offset, e.g. indexOf("A1B2C3", "B2") gives 2 and "1B" gives -1.
        for (int i = 0; i < str.length() / 2; i++) {
            if ((String.valueOf(hexValue[i * 2]) + String.valueOf(hexValue[i * 2 + 1])).equals(type)) {
                return i * 2;
            }
        }
        return -1;
    }

    public static BigDecimal convertBigDecimal(String value) {
        // After byte reversal, the upper 29 bits are the unscaled value and the low 3 bits are the
        // scale. For example, "19000000" becomes 0x19 = 25, giving 25 >> 3 = 3 with scale 25 & 7 =
        // 1, which is 0.3. Values with the top bit set decode as negative because >> is
        // arithmetic.
        int hex = Integer.parseUnsignedInt(ByteUtils.convert(value), 16);
        return BigDecimal.valueOf(hex >> 3, hex & 0x07);
    }

    public static Date convertTime(String value) {
        // The reversed hex is read as seconds, offset by 946656000 seconds, then converted to
        // milliseconds for Date.
        long time = Long.parseLong(ByteUtils.convert(value), 16);
        return new Date((time + 946656000) * 1000);
    }

    /**
     * 数值转为高位数值、低3位小数位数的int
     */
    public static int toSPF(BigDecimal price) {
        // Scales to seven decimal places; adding 0.5 before longValue truncates rounds positive
        // inputs to the nearest unit.
        long unscaledValue = price.multiply(new BigDecimal(10000000)).add(new BigDecimal(0.5)).longValue();
        int precision = 7;
        // Each pass drops one decimal place. When the magnitude exceeds the 29-bit signed range of
        // ±2^28, it divides by 10 with rounding. Otherwise it strips a trailing zero, or packs the
        // result once none is left. For 0.3: 3000000 at precision 7 loses six zeros to become 3 at
        // precision 1, giving (3 << 3) | 1 = 25. Zero strips all the way down to precision 0 and
        // returns 0.
        while(true) {
            if (precision != 0) {
                if (unscaledValue >= 268435456 || unscaledValue < -268435456) {
                    if (unscaledValue > 0) {
                        unscaledValue = (unscaledValue + 5) / 10;
                    } else {
                        unscaledValue = (unscaledValue - 5) / 10;
                    }
                } else {
                    long rem;
                    if ((rem = unscaledValue / 10) * 10 == unscaledValue) {
                        unscaledValue = rem;
                    } else {
                        return (int) ((unscaledValue << 3) | precision);
                    }
                }

                --precision;
                continue;
            }

            // Reached only at precision 0, where no more places can be dropped, so the value is
            // clamped into the 29-bit range.
            if (unscaledValue >= 268435456) {
                unscaledValue = 268435455;
            } else if (unscaledValue < -268435456) {
                unscaledValue = -268435456;
            }

            return (int) ((unscaledValue << 3) | precision);
        }
    }

    /**
     * 返回16进制字符串所代表的字节数组。
     */
    public static byte[] fromHexString(String s) {
        int length = 0;
        char[] data = s.toUpperCase().toCharArray();
        // Characters that are not hex digits are ignored, so separators such as spaces are
        // skipped.
        for (int i = 0; i < data.length; i++)
            if (data[i] >= '0' && data[i] <= '9' || data[i] >= 'A' && data[i] <= 'F')
                length++;
        byte[] result = new byte[(length + 1) >> 1];
        // An odd digit count starts at position 1, so the first byte gets only a low nibble, e.g.
        // "ABC" gives {0x0A, 0xBC}.
        length = length & 0x1;
        for (int i = 0; i < data.length; i++)
            if (data[i] >= '0' && data[i] <= '9') {
                // The compound shift narrows back to a byte, moving the earlier nibble into the
                // high half before the next one is ORed in.
                result[length >> 1] <<= 4;
                result[length >> 1] |= data[i] - '0';
                length++;
            } else if (data[i] >= 'A' && data[i] <= 'F') {
                result[length >> 1] <<= 4;
                result[length >> 1] |= 10 + (data[i] - 'A');
                length++;
            }
        return result;
    }

    //字节数组拼接
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    //int数组拼接
    public static int[] byteMerger(int[] bt1, int[] bt2) {
        int[] bt3 = new int[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    public static String convertHex(String value) {
        // Like convert, but it goes through fromHexString, so it tolerates non-hex characters and
        // odd lengths, e.g. "ABC" gives "BC0A".
        return ByteUtils.toHexAscii(ByteUtils.reverse(ByteUtils.fromHexString(value)));
    }

    public static String completeBytes(Integer v, int byteNum) {
        // byteNum bytes mean 2 * byteNum hex characters, e.g. (0x1234, 4) gives "34120000".
        return completeBytes(Integer.toHexString(v), byteNum * 2).toUpperCase();
    }

    /**
     * bitNum counts hex characters. After byte reversal the high-order bytes come last, so padding
     * goes on the right and truncation keeps the leading low-order bytes.
     */
    public static String completeBytes(String value, int bitNum) {
        value = value.length() % 2 != 0 ? "0" + value : value;
        String hex = toHexString(ByteUtils.reverse(ByteUtils.fromHexString(value)));
        int hexLength = hex.length();
        if (bitNum < hexLength) {
            hex = hex.substring(0, bitNum);
        } else {
            for (int i = 0; i < bitNum - hexLength; i++) {
                hex += "0";
            }
        }
        return hex;
    }

    /**
     * 协议启动时间
     *
     * @return
     */
    public static final LocalDateTime getStartTime() {
        // Has no zone or offset attached, so converting it to an instant needs a zone from the
        // caller.
        return LocalDateTime.of(2000, 01, 01, 0, 0, 0, 0);
    }

    /**
     * 辅助数据区低字节补充
     * 补齐数据至16字节的倍数，首个补位为F0，其余补00
     *
     * @param aData 数据
     * @return 辅助数据 hex
     */
    public static String appendFill(String aData) {
        String returnData = null;
        //1、获取补找字符数量
        int needLength = (aData.length() / 2) % 16;
        if (needLength == 0) {
            return aData;
        }
        int fillLength = 16 - needLength;
        //2、补齐数据
        returnData = aData;
        if (fillLength != 0) {
            for (int i = 0; i < fillLength; i++) {
                if (i == 0) {
                    returnData += "F0";
                } else {
                    returnData += "00";
                }
            }
        }
        return returnData;
    }

    /**
     * 字符串补位技术
     *
     * @param value       补位对象
     * @param bitNum      目标长度
     * @return 补完成后的字符串
     */
    public static String appendFill(String value, int bitNum) {
        // A null, empty or whitespace-only value gives "". Otherwise the value keeps its leftmost
        // bitNum characters or gets leading zeros, e.g. ("1A", 4) gives "001A" and ("12345", 4)
        // gives "1234".
        if (StringUtils.isBlank(value))
            return "";
        String hex = "";
        if (value.length() >= bitNum) {
            hex = value.substring(0, bitNum);
        } else {
            hex = value;
            for (int i = 0; i < bitNum - value.length(); i++) {
                hex = "0" + hex;
            }
        }
        return hex;
    }

    public static byte[] intToBytes(int value, int maxLen) {
        byte[] bytes = new byte[maxLen];
        // Fills the array from the last byte backwards, so the result is big-endian and higher
        // bytes beyond maxLen are dropped, e.g. (0x1234, 2) gives {0x12, 0x34}. A negative value
        // keeps a negative remainder, so (-1, 2) gives {0x00, 0xFF}.
        for (int i = maxLen - 1; i >= 0; --i) {
            bytes[i] = (byte) (value % (UNSIGNED_MAX_VALUE + 1));
            value /= UNSIGNED_MAX_VALUE + 1;
        }
        return bytes;
    }

    public static byte[] intToBytes(int value) {
        return intToBytes(value, 1);
    }

    public static int bytesToInt(byte[] a) {
        int value = 0;
        for (int i = a.length - 1; i >= 0; --i) {
            // Reads big-endian unsigned bytes, e.g. {0x12, 0x34} gives 18 * 256 + 52 = 4660. The
            // double from Math.pow is narrowed back to int by +=, which caps at Integer.MAX_VALUE.
            value += toUnsigned(a[i]) * Math.pow(UNSIGNED_MAX_VALUE + 1, a.length - i - 1);
        }
        return value;
    }

    private static char toHexDigit(int value) {
        // 10-15 plus 55 gives the character codes of 'A'-'F', so the output is uppercase.
        return (char) (value <= 9 ? value + 48 : value + 55);
    }

    private static short toUnsigned(byte b) {
        // Maps -128..-1 to 128..255; non-negative bytes are unchanged.
        return (short) (b < 0 ? b + 256 : b);
    }

}
