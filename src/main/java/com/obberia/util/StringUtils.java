/*
 * Static string helpers covering lenient number parsing that falls back to 0, zero-padding, and
 * fixed-width splitting. They also mask parts of a string with '*', convert bytes to and from hex
 * and Base64, and format decimals. getTotalAreaCode builds a digit code for a string by
 * classifying each char with isChinese and encoding it through toAreaCode, which turns GB2312
 * bytes into two-digit numbers. None of the methods keep state, and several throw on null input
 * rather than returning a default.
 */
package com.obberia.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    //string 转double
    public static double string2Double(String string) {
        // Unparseable text prints a stack trace and leaves d at 0, so "abc" and "" both give 0.0,
        // the same as a real zero. Exponent forms such as "1e3" parse to 1000.0.
        double d = 0;
        try {
            if(TextUtils.isEmpty(string)){
                return 0;
            } else {
                d = Double.valueOf(string).doubleValue();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return d;
    }

    //string 转int
    public static int string2Int(String string) {
        // Only plain integers parse. "1.5" or a value beyond int range throws inside the try and
        // yields 0, as does null or empty input.
        int d = 0;
        try {
            if(TextUtils.isEmpty(string)){
                return 0;
            }else{
                d = Integer.valueOf(string).intValue();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 转换方式 不使用四舍五入
     * @param frefix
     * @return
     */
    public static String valueOf(double frefix) {
        // Double.toString does no rounding and switches to exponent form at large and small
        // magnitudes: 2.5 gives "2.5", 1e7 gives "1.0E7" and 1e-4 gives "1.0E-4".
        String d = "0";
        try {
            d = Double.toString(frefix);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }

    public static boolean isEquals(String str1,String str2){
        // Two nulls count as equal, and null never equals a non-null string.
        if(str1!=null){
            return str1.equals(str2);
        }else if(str2==null){
            return true;
        }
        return false;
    }

    //base64String 转byte[]
    public static byte[] base64String2ByteFun(String base64Str) {
        // Base64.DEFAULT tolerates line breaks in the input; malformed Base64 makes decode throw
        // IllegalArgumentException.
        return android.util.Base64.decode(base64Str, android.util.Base64.DEFAULT);
    }

    public static String autoGenericCode(String str, int num) {
        // Parses str as an int and left-pads it with zeros to num digits: ("42", 5) gives "00042".
        // A non-numeric str throws NumberFormatException, and a number longer than num digits is
        // returned in full, not cut.
        return String.format("%0" + num + "d", Integer.parseInt(str));
    }

    public static String autoCode(String str, int length)
    {
        // Pads any text, numeric or not, with leading zeros until it reaches length: ("7A", 4)
        // gives "007A". Longer input is returned untouched.
        while (str.length() < length)
            str = "0" + str;
        return str;
    }

    // 获得字符串汉字编码
    public static String getTotalAreaCode(String string) {
        StringBuilder totalCode = new StringBuilder();
        // Each ASCII char adds four digits, for example 'A' (65) gives "0333". A char encoded as
        // two GB2312 bytes adds one group per byte.
        for (char s : string.toCharArray()) {
            // 判断是否为汉字
            if (isChinese(s)) {
                // 获得单个汉字编码
                String areaCode = toAreaCode(String.valueOf(s), true);
                totalCode.append(areaCode);
            } else {
                String areaCode = toAreaCode(String.valueOf(s), false);
                totalCode.append(areaCode);
            }
        }
        // A '-' in the result means some byte fell below the range toAreaCode expects, so the
        // whole code is discarded and "" is returned.
        if (totalCode.toString().contains("-")) {
            return "";
        }
        return totalCode.toString();
    }

    // 获得汉字区位码
    public static String toAreaCode(String string, boolean chinese) {
        StringBuilder areaCode = new StringBuilder();
        try {
            // The digits depend on the GB2312 encoding of the char, and each byte is read as
            // unsigned through & 0xFF.
            byte[] bytes = string.getBytes("GB2312");
            for (byte aByte : bytes) {
                int i = Integer.parseInt(
                        Integer.toHexString(aByte & 0xFF), 16);
                // 高低位转换
                if (chinese) {
                    // Chinese mode subtracts 160 (128 + 32) from each byte and zero-pads the
                    // result to two digits: bytes 0xB0 and 0xA1 (176 and 161) give 16 and 1,
                    // written "1601". A byte below 160 yields a negative number with a '-' sign.
                    i -= 128;
                    i -= 32;
                    if (i < 10) {
                        areaCode.append("0").append(i);
                    } else {
                        areaCode.append(i);
                    }
                } else {
                    // Other chars subtract 32 and get a "03" prefix, padded so values under 10
                    // still take four characters: '*' (42) gives "0310" and '#' (35) gives "0303".
                    // A byte of 132 or more gives five characters, and one below 32 gives a '-'.
                    i -= 32;
                    if (i < 10) {
                        areaCode.append("030").append(i);
                    } else {
                        areaCode.append("03").append(i);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return areaCode.toString();
    }

    public static boolean isChinese(char c) {
        // Besides CJK ideographs, this also counts CJK punctuation, full- and half-width forms and
        // general punctuation as Chinese, so such chars take the 160 offset in toAreaCode.
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /**
     * 字符转换为十六进制
     * 把字符串的字节转换成以空格分隔的十六进制字符串
     * 两个字符表示一个byte值
     *
     * @param s
     * @return
     */
    public static String str2HexStr(String s) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // Uses the platform default charset, so non-ASCII text can give different bytes on
        // different setups. "AB" gives "41 42", and an empty string gives "".
        byte[] bs = s.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xF0 before the shift stops negative bytes from sign-extending: byte
            // 0xC3 (-61) gives index 12, 'C', not a negative index.
            bit = (bs[i] & 0x0f0) >> 4;//取高4位
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * 将带空格的十六进制字符串转换成字节
     * @param content 要转换的十六进制字符串
     * @return 字节数组
     */
    public static byte[] hexStringToByteArray(String content){
       // Spaces are removed, then each pair of hex digits becomes one byte: "41 42" gives {0x41,
       // 0x42}. With an odd digit count, charAt(i + 1) on the last digit throws
       // StringIndexOutOfBoundsException.
       String hex = content.replaceAll(" ","");
       int length = hex.length();
       byte[] result = new byte[length / 2];
       for(int i = 0; i < length; i += 2){
           result[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
       }
       return result;
    }

    /**
     * 两个byte数组结合
     *
     * @param bytes1 数组BYTE
     * @param bytes2 数组BYTE
     * @return byte
     */
    public static byte[] byteMerger(byte[] bytes1, byte[] bytes2) {
        // Neither array may be null. The result holds bytes1 followed by bytes2, and either one
        // may be empty.
        byte[] bytes3 = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, bytes3, 0, bytes1.length);
        System.arraycopy(bytes2, 0, bytes3, bytes1.length, bytes2.length);
        return bytes3;
    }

    //byte[]转base64String
    public static String base64Byte2String(byte[] akes) {
        // With Base64.DEFAULT the output is wrapped with a line break every 76 characters and ends
        // with a newline.
        return android.util.Base64.encodeToString(akes, android.util.Base64.DEFAULT);
    }
    //保留两位小数
    public static String formatNum(double obj){
        // Always shows two decimals and rounds in DecimalFormat's default half-even mode, with no
        // grouping: 3 gives "3.00" and 0.125 gives "0.12". The decimal separator follows the
        // default locale.
        DecimalFormat df = new DecimalFormat( "###0.00");
        String str = df.format(obj);
        return str;
    }

    //保留三位小数
    public static String formatNum3(double obj){
        // Same as formatNum but with three decimals: 1.5 gives "1.500" and 0.0625 gives "0.062".
        DecimalFormat df = new DecimalFormat( "###0.000");
        String str=df.format(obj);
        return str;
    }


    /**
     * 字符串按照规定的长度 分割成list集合返回
     * @param str 需要分割的字符串
     * @param splitCount 按照指定长度分割
     * @return
     */
    public static List<String> getStrList(String str,int splitCount) {
        int strLen = str.length();
        // The line count is the ceiling of strLen / splitCount: "abcdefg" with 3 gives "abc",
        // "def", "g". A splitCount of 0 throws ArithmeticException, and an empty string gives an
        // empty list.
        int count = strLen / splitCount;
        if (strLen % splitCount != 0) {
            count = count + 1;
        }
        return getStrList(str, splitCount, count);
    }

    /**
     * 字符串按照规定的长度 分割成list集合返回
     * @param inputString  需要分割的字符串
     * @param splitCount  按照指定长度分割
     * @param lineCount  指定分割后的行数
     * @return
     */
    public static List<String> getStrList(String inputString, int splitCount,int lineCount) {
        List<String> strList = new ArrayList<>();
        for (int i = 0; i < lineCount; i++) {
            // Chunk i covers i * splitCount up to i * splitCount + splitCount, clipped by
            // substring. If lineCount asks for more chunks than the text fills, a chunk starting
            // exactly at the end is "" and later ones are null: ("abcdef", 3, 4) gives "abc",
            // "def", "", null.
            int i1 = i * splitCount;
            int i2 = i1 + splitCount;
            strList.add(substring(inputString,i1, i2));
        }
        return strList;
    }

    /**
     * 添加对算术的检查 如果起始值和终点值都大于字符串的长度 直接返回null
     * 如果起始值大于字符串的长度的话,直接返回null,检查终点值 如果大于字符串的长度返回字符串的结尾 如果小于字符串的长度返回截取后的值
     *
     * @param str
     * @param i
     * @param j
     * @return
     */
    public static String substring(String str, int i, int j) {
        // A start equal to the length still passes and yields "", and only a start beyond it gives
        // null. A negative start, or an end below the start, still throws from String.substring.
        if (i > str.length()) {
            return null;
        }
        if (j > str.length()) {
            return str.substring(i, str.length());
        }
        return str.substring(i, j);

    }

    /**
     * 将字符串的固定长度换为*
     * @param string 目标字符串
     * @param i 开始位置
     * @param j 结束位置
     * @return
     */
    public static String getStarString(String string, int i, int j) {
        // Masking runs only when 0 <= i < length and 0 <= j <= length; otherwise, or when i >= j,
        // the input comes back unchanged. ("abcdefgh", 2, 5) gives "ab***fgh".
        if (i < string.length() && i >= 0 && j <= string.length() && j >= 0) {
            if (i >= j) {
                return string;
            }
            String star = "";
            for (int a = i; a < j; a++) {
                star += "*";
            }
            string = string.substring(0, i) + star + string.substring(j, string.length());
        }
        return string;
    }

    /**
     * 保留字符串头和尾的一定数量字符，中间的变为*
     * @param phoneNum 目标字符串
     * @param multiply 字符串头保留的字符数
     * @param multiply2 字符串尾保留的字符数
     * @return
     */
    public static String getStarString2(String phoneNum, int multiply, int multiply2) {
        // Keeps the first multiply and last multiply2 chars and stars the rest: ("abcdefgh", 2, 3)
        // gives "ab***fgh". The string comes back unchanged if the two kept counts together cover
        // it, or if either count is negative or not below the length.
        if (multiply < phoneNum.length() && multiply >= 0 && multiply2 < phoneNum.length() && multiply2 >= 0) {
            if (multiply + multiply2 >= phoneNum.length()) {
                return phoneNum;
            }
            String star = "";
            for (int a = 0; a < phoneNum.length()-multiply - multiply2; a++) {
                star += "*";
            }
            phoneNum = phoneNum.substring(0, multiply) + star + phoneNum.substring(phoneNum.length() - multiply2, phoneNum.length());
        }
        return phoneNum;
    }

    /**
     * 替换字符串中的品牌名称
     * @param str
     * @return
     */
    public static String replaceZhfx(String str){
        // Input that BaseUtil.isNull reports gives "" rather than null.
        if(BaseUtil.isNull(str)){
            return "";
        }
        // replaceAll takes a regex, but the search text has no regex metacharacters, so every
        // literal occurrence is replaced.
        return str.replaceAll("示例甲","示例品牌");
    }
    /**
     * 替换字符串中的品牌名称
     * @param str
     * @return
     */
    public static String replaceZhfxByOS(String str){
        if(BaseUtil.isNull(str)){
            return "";
        }
        // Works the same way as replaceZhfx, only with a different search text.
        return str.replaceAll("示例乙","示例品牌");
    }
    public static String []stringToStringArray(String source,int len){
        // Null, empty input, or a non-positive len gives null rather than an empty array.
        if(source==null||source.equals("")){
            return null;
        }
        if(len<=0){
            return null;
        }
        // Ceiling division gives the part count: length 7 with len 3 gives (7 + 2) / 3 = 3 parts,
        // "abc", "def", "g". Only the last part may be shorter.
        int partCount = (source.length()+len-1)/len;
        String []sourcePart = new String[partCount];
        for(int i=0;i<partCount;i++){
            if(i<partCount-1){
                sourcePart[i] = source.substring(i*len,(i+1)*len);
            }else{
                sourcePart[i] = source.substring(i*len);
            }
        }
        return sourcePart;
    }

    // 判断是否是数字
    public static boolean isNumber(String str){
        if(str == null){
            return false;
        }
        try {
            // Anything Double.parseDouble accepts counts as a number, including "1e5", "NaN",
            // "Infinity", "3f" and " 12 " with surrounding spaces.
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
