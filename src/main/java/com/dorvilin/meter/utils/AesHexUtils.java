/*
 * Wraps AES in ECB mode without padding for both byte arrays and hex strings. The key arrives as
 * hex and is decoded into a SecretKeySpec on every call. The string overloads decode hex input,
 * delegate to the byte overloads and hex-encode the result. Any cipher failure is printed and
 * rethrown as a MeterException carrying an encrypt or decrypt state.
 */
package com.dorvilin.meter.utils;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHexUtils {

    private static final String AES = "AES";
    private static final String AES_ECB_PADDING = "AES/ECB/NoPadding";


    private AesHexUtils() {
    }

    /**
     * With NoPadding, doFinal fails unless the data length is a multiple of 16 bytes, so callers
     * must pad. The hex key must decode to 16, 24 or 32 bytes.
     */
    public static byte[] encrypt(byte[] data, String keyHex) throws MeterException {
        try {
            Key k = new SecretKeySpec(ByteUtils.fromHexString(keyHex), AES);
            Cipher cipher = Cipher.getInstance(AES_ECB_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, k);
            byte[] result = cipher.doFinal(data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new MeterException(MeterStateEnum.AES加密失败);
        }
    }

    public static String encrypt(String data, String keyHex) throws MeterException {
        byte[] dataHex = ByteUtils.fromHexString(data);
        byte[] resultHex = encrypt(dataHex, keyHex);
        return ByteUtils.toHexString(resultHex);
    }

    public static byte[] decrypt(byte[] serect, String keyHex) throws MeterException {
        try {
            Key k = new SecretKeySpec(ByteUtils.fromHexString(keyHex), AES);
            Cipher cipher = Cipher.getInstance(AES_ECB_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, k);
            byte[] result = cipher.doFinal(serect);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new MeterException(MeterStateEnum.AES解密失败);
        }
    }

    public static String decrypt(String serect, String keyHex) throws MeterException {
        byte[] dataHex = ByteUtils.fromHexString(serect);
        byte[] resultHex = decrypt(dataHex, keyHex);
        return ByteUtils.toHexString(resultHex);
    }
}
