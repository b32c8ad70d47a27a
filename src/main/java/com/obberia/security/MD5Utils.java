/*
 * Static helpers that run a MessageDigest over a string's bytes, a file or a stream and turn the
 * digest into two characters per byte with byteArrayToHex; convertMD5 instead XORs each character
 * of a string.
 */
package com.obberia.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String stringMD5(String str) throws NoSuchAlgorithmException {

        MessageDigest md5 = MessageDigest.getInstance("");
        // getBytes uses the platform default charset, so non-ASCII text may give different digests
        // under different charsets.
        md5.update(str.getBytes());
        byte[] bytes = md5.digest();
        return byteArrayToHex(bytes);
    }

    public static String convertMD5(String str) {
        char[] a = str.toCharArray();
        for (int i = 0; i < a.length; i++) {
            // XOR with the same character reverses itself, so applying this twice returns the
            // input.
            a[i] = (char) (a[i] ^ 't');
        }
        return new String(a);
    }

    public static String fileMD5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("");
        InputStream is = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int read;

        // Reads in 1024-byte chunks so the whole file is never held in memory.
        while ((read = is.read(buffer)) > 0) {
            md5.update(buffer, 0, read);
        }
        is.close();

        byte[] bytes = md5.digest();
        return byteArrayToHex(bytes);
    }

    /**
     * Closes the caller's stream once it has been read.
     */
    public static String fileMD5(InputStream is) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("");
        byte[] buffer = new byte[1024];
        int read;

        while ((read = is.read(buffer)) > 0) {
            md5.update(buffer, 0, read);
        }
        is.close();

        byte[] bytes = md5.digest();
        return byteArrayToHex(bytes);
    }

    private static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {};
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            // The byte is sign-extended to int, but masking the shifted value with 0xf still gives
            // the high nibble, e.g. 0xA5 gives 10 here and 5 on the next line.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }
}
