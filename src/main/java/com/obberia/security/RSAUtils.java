/*
 * Performs RSA with PKCS#1 v1.5 padding using a public key built from decimal modulus and exponent
 * strings. Input is cut into chunks that each fit one cipher call, each chunk goes through
 * doFinal, and the outputs are joined. Encryption turns UTF-8 text into uppercase hex, and
 * decryption reverses that.
 */
package com.obberia.security;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加解密（PKCS1 填充，按密钥长度分段），密文为大写十六进制
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * @param modulus  模（十进制）
     * @param exponent 公钥指数（十进制）
     */
    public static RSAPublicKey getPublicKey(String modulus, String exponent) throws Exception {
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent));
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    public static String encrypt(String data, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Key size in bytes. PKCS#1 padding costs 11 bytes per block, so a 1024-bit key (128
        // bytes) takes at most 117 plaintext bytes per block and gives 128 ciphertext bytes for
        // each.
        int keyLength = publicKey.getModulus().bitLength() / 8;
        return toHex(doFinal(cipher, data.getBytes(StandardCharsets.UTF_8), keyLength - 11));
    }

    public static String decrypt(String data, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // Every ciphertext block is exactly the key length, so decryption splits the input on that
        // size.
        int keyLength = publicKey.getModulus().bitLength() / 8;
        return new String(doFinal(cipher, fromHex(data), keyLength), StandardCharsets.UTF_8);
    }

    private static byte[] doFinal(Cipher cipher, byte[] input, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Math.min keeps the last, shorter chunk inside the array; empty input gives empty output.
        for (int offset = 0; offset < input.length; offset += blockSize) {
            out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        return out.toByteArray();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // A negative byte still gives two digits, e.g. -1 becomes FF.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        // Two hex digits make one byte; an odd trailing digit is dropped by the halving, and a
        // non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt yields 0 to 255, and the cast wraps values above 127 to negative bytes.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
