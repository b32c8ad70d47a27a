/*
 * Builds random strings: mixed-case alphanumeric tokens, digit-prefixed tokens, lowercase
 * alphanumeric strings and hex from random bytes. Each call makes its own generator. getGUID and
 * getEncryptRandomStrByLength use SecureRandom, and the other two use java.util.Random or
 * Math.random.
 */
package com.dorvilin.common.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 随机数工具类
 */
public class RandomUtils {

    private RandomUtils() {
    }

    /**
     * 生成16位随机字符串（数字、大写字母、小写字母）
     */
    public static String getGUID() {
        StringBuilder uid = new StringBuilder();
        // 产生16 位的强随机数
        Random rd = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            // 产生0-2 的随机数，决定字符类型
            int type = rd.nextInt(3);
            switch (type) {
                case 0:
                    // 0-9 的随机数
                    uid.append(rd.nextInt(10));
                    break;
                case 1:
                    // ASCII 在65-89 之间，获取大写随机
                    uid.append((char) (rd.nextInt(25) + 65));
                    break;
                case 2:
                    // ASCII 在97-121 之间，获取小写随机
                    uid.append((char) (rd.nextInt(25) + 97));
                    break;
                default:
                    break;
            }
        }
        return uid.toString();
    }

    /**
     * 生成随机数（8位数字 + length 位小写字母或数字）
     */
    public static String getEncryptRandomStrByLength(final int length) {
        Random random = new SecureRandom();
        StringBuffer stringBuffer = new StringBuffer();
        // The result is always 8 + length characters long, and with a length of 0 or less only the
        // 8 digits remain.
        for (int i = 0; i < 8; i++) {
            stringBuffer.append("0123456789".charAt(random.nextInt(10)));
        }
        for (int i = 0; i < length; i++) {
            stringBuffer.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt("abcdefghijklmnopqrstuvwxyz0123456789".length())));
        }
        return stringBuffer.toString();
    }

    /**
     * 生成长度的随机数(小写字母+数字)
     */
    public static String getRandomStringByLength(int length) {
        // This uses plain java.util.Random rather than SecureRandom, so the sequence is not
        // cryptographically strong.
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            stringBuffer.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        }
        return stringBuffer.toString();
    }

    /**
     * 获取n字节的随机数
     */
    public static String getRandomHex(int n) {
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            bytes[i] = (byte) (Math.random() * 255);
        }
        // Encoding the n bytes is left to ByteUtils.toHexString.
        return ByteUtils.toHexString(bytes);
    }
}
