/*
 * Computes MD5 digests of strings, byte arrays and files as lowercase hex text or raw bytes, and
 * builds a request signature from a map. The string helpers differ in how text becomes bytes: the
 * platform default charset (stringToMD5, MD5Encode without a charset), UTF-8 (str2MD5, md5Byte),
 * or the low byte of each char (string2MD5). For signing, bulidSourceSignature flattens a map into
 * sorted key=value& pairs ending in key=accountKey, and bulidMD5Signature hashes that text with
 * str2MD5 and upper-cases it.
 */
package com.dorvilin.common.utils;

import com.dorvilin.common.model.simple.JSONModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MD5Utils {

    private MD5Utils(){

    }

    /**
     * 对字符串md5加密
     *
     * @param str
     * @return
     */
    public static String stringToMD5(String str) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently on other platforms.
            md.update(str.getBytes());
            digest = md.digest();

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        // Signum 1 reads the digest as a positive number; toString(16) drops leading zeros, which
        // the loop restores to make exactly 32 characters.
        BigInteger bi = new BigInteger(1, digest);
        String md5 = bi.toString(16);

        while(md5.length()<32){
            md5="0"+md5;
        }
        return md5;
    }


    public static String str2MD5(String s){
        char[] HEX = "0123456789abcdef".toCharArray();
        byte[] btInput = null;

        try {
            MessageDigest mdInst = MessageDigest
                    .getInstance("MD5");
            btInput = mdInst.digest(s.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 should be supported?", e);
        }
        StringBuilder sb = new StringBuilder(btInput.length * 2);
        // 获得密文
        for(byte bt: btInput){
            // High nibble then low nibble; masking with 0xf0 first keeps the shift result in 0 to
            // 15 even for negative bytes.
            sb.append(HEX[(bt & 0xf0) >> 4]).append(HEX[bt & 0x0f]);
        }
        return sb.toString();
    }


    public static String convertMD5(String inStr) {
        char[] a = inStr.toCharArray();
        for (int i = 0; i < a.length; i++) {
            // XORs each char with 't'; doing it twice gives the input back, and no digest is
            // involved.
            a[i] = (char) (a[i] ^ 't');
        }
        String s = new String(a);
        return s;
    }
    /**
     * 单向加密算法
     */
    public static String string2MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) // ascii码装 字数组
            byteArray[i] = (byte) charArray[i];

        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking maps the signed byte to 0..255, and values under 16 get a leading "0" so
            // each byte takes two hex digits.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16){
                hexValue.append("0");
            }

            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }
    /** 获取文件的MD5 */
    public static String md5(File file) {
        try {
            byte[] b = new byte[1024];
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("System doesn't support MD5 algorithm.");
            }
            // A missing or unreadable file ends in the IOException branch and returns null.
            FileInputStream in = new FileInputStream(file);
            int length = -1;
            while ((length = in.read(b)) != -1) {
                md5.update(b, 0, length);
            }
            byte[] md5Bytes = md5.digest();
            in.close();
            return byteToString(md5Bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String byteToString(byte[] md5Bytes) {
        String hash = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            int tmp = md5Bytes[i];
            // A negative byte is shifted into 0..255 and single-digit values are padded: byte -1
            // becomes "ff" and byte 10 becomes "0a".
            if (tmp < 0)
                tmp += 256;
            if (tmp < 16)
                hash += "0";
            hash += Integer.toString(tmp, 16);
        }
        return hash;
    }
    public static String md5(byte[] bytes) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("System doesn't support MD5 algorithm.");
        }
        md5.update(bytes);
        byte[] md5Bytes = md5.digest();
        return byteToString(md5Bytes);
    }

    /**
     * 对字符进行MD5加密 返回[16]字节长的字节数组
     *
     * @param str
     * @return
     */
    public static byte[] md5Byte(String str) {
        try {
            // 1.获取要加密的字符串数据byte[]
            byte[] datas = str.getBytes("UTF-8");
            // 2.获取摘要器MessageDigest
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // 3.通过摘要器对数据进行加密
            instance.update(datas);
            // Always 16 bytes; any exception, such as a null str, gives null.
            byte[] digest = instance.digest();// 固定长度的16个字节
            return digest;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 16进制字符
     */
    private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * MD5加密
     * 先调用，转换成byteArray，再转换成16进制字符串
     * @param origin
     * @param charsetname
     * @return
     */
    public static String MD5Encode(String origin, String charsetname) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null or empty charset name falls back to the platform default charset; an unknown
            // name is wrapped in RuntimeException.
            if (charsetname == null || "".equals(charsetname))
                resultString = byteArrayToHexString(md.digest(resultString
                        .getBytes()));
            else
                resultString = byteArrayToHexString(md.digest(resultString
                        .getBytes(charsetname)));
        } catch (Exception exception) {
            throw new RuntimeException("MD5 encode failed", exception);
        }
        return resultString;
    }

    /**
     * 转换字节数组为16进制字符串
     * @param b
     * @return
     */
    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            resultSb.append(byteToHexString(b[i]));
        return resultSb.toString();
    }

    /**
     * 转换byte到16进制
     * @param b
     * @return
     */
    private static String byteToHexString(byte b) {
        int n = b;
        if (n < 0)
            n += 256;
        // Splits 0..255 into two hex digit indexes: 171 gives 10 and 11, so "ab".
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * 生成签名
     * @param sortMap 排好序的
     * @param accountKey
     * @return
     */
    public static String bulidSourceSignature(Map sortMap,String accountKey){
        // An empty or null map returns "" without even appending the key.
        if(sortMap == null || sortMap.isEmpty()){
            return "";
    }
        List<String> keys = new ArrayList<>();
        sortMap.forEach((k,v) ->{
            // The "sign" entry, matched ignoring case, and null values are left out so the
            // signature never covers itself.
            if(!"sign".equalsIgnoreCase(k.toString()) && Objects.nonNull(v)){
                String k1 = k.toString() + "=";
                if(v instanceof String || v instanceof Boolean || v instanceof Integer || v instanceof Double || v instanceof Long){
                    keys.add(k1 + v + "&");
                } else if(v instanceof JSONModel){
                    JSONModel jsonModel = (JSONModel) v;
                    keys.add(k1 + jsonModel.toJSON() + "&");
                } else if(v instanceof List || v instanceof Map){
                    keys.add(k1 + JSONUtils.objectToJSON(v) + "&");
                } else {
                    String value = v.toString();
                    // Text containing "@", as Object's default toString does, is replaced by the
                    // object's JSON form; other text is used as is.
                    if(value.contains("@")){
                        keys.add(k1 + JSONUtils.objectToJSON(v) + "&");
                    } else {
                        keys.add(k1 + value + "&");
                    }
            }
        }
    });
        String[] signKeys = keys.toArray(new String[keys.size()]);

        // The whole "k=v&" strings are sorted ignoring case, so the map's own order does not
        // matter: {b=2, A=1, sign=x} with key K gives "A=1&b=2&key=K".
        Arrays.sort(signKeys, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        for (int m = 0; m < signKeys.length; m++) {
            sb.append(signKeys[m]);
        }
        String signSource = sb.toString() + "key=" + accountKey ;
        return signSource;
    }

    public static String bulidMD5Signature(String sourceSignature){
        // Upper-cased hex of the MD5 of the UTF-8 bytes of the source text.
        return str2MD5(sourceSignature).toUpperCase();
    }

    /**
     * 生成签名
     * @param sortMap 排好序的
     * @param accountKey
     * @return
     */
    public static String bulidMD5Signature(Map sortMap,String accountKey){
        return bulidMD5Signature(bulidSourceSignature(sortMap,accountKey));
    }
}
